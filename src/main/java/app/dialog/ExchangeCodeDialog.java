/*
 * Lets a signed-in user type or paste a redemption code and submit it to the server's exchange
 * endpoint. onCreate inflates the layout, caches the three views in findViews and then wires
 * clicks, so setClickListeners relies on findViews having run first. Paste copies the first item
 * of a plain-text clipboard into the field. Confirm looks in UserStore for a person with a token
 * and either sends the user to login or calls submitCode. When the response body has code 200, the
 * dialog notifies its ExchangeListener, closes and toasts the server message; any other code shows
 * that message through DialogHelper.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.login.LoginA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import app.user.UserStore;
import app.util.JsonRequestUtil;
import app.util.ToastUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCodeDialog extends Dialog {
    public Activity activity;
    /**
     * Optional; the success handler checks it for null before calling onExchanged.
     */
    public ExchangeListener listener;
    public EditText codeEdit;
    public ImageView pasteButton;
    public TextView confirmButton;
    

    public interface ExchangeListener {
        void onExchanged();
    }

    public ExchangeCodeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        
    }

    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_code);
        findViews();
        setClickListeners();
    }


    public final void findViews() {
        codeEdit = (EditText) findViewById(R.id.code_edit);
        pasteButton = (ImageView) findViewById(R.id.paste_button);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
    }

    public final void setClickListeners() {
        this.pasteButton.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Both checks are needed: having a primary clip does not mean it is text, and the MIME
            // check keeps non-text clips out of the field.
            if(clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            {
                // 如果有文本数据，则将其显示在 EditText 中
                String pasteText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                codeEdit.setText(pasteText);
            } else {
                Toast.makeText(activity, "剪贴板无有效文本", Toast.LENGTH_SHORT).show();
            }
        });
        this.confirmButton.setOnClickListener(v -> {
            Person user = UserStore.getPerson();
            // A person without a token counts as signed out, because submitCode sends the token as
            // a request header.
            if(user == null || user.getToken() == null) {
                ToastUtil.showToast("请先登录");
                LoginA.M(getContext());
            } else {
                submitCode();
            }
        });
    }
    
    public final void submitCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The code is trimmed so stray spaces from pasting are not sent; an empty field still
            // produces a request with an empty cdk value.
            jsonObject.put("cdk",codeEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonRequestUtil.toEntity(jsonObject);
        AsyncHttpClient client =
                new AsyncHttpClient();
        // requireNonNull throws if the person was cleared between the confirm check and this call,
        // rather than building a request with no user.
        client.addHeader("token",
                Objects.requireNonNull(UserStore.getPerson()).getToken());
        client.post(activity,
                "http://api.calc-service.example:8210/service/app/order/appExchange", entity, null, new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // HTTP success alone is not enough: the body's code field must equal
                            // 200 for the exchange to count as done.
                            if(response.getInt("code") == 200) {
                                // Order here is listener first, then dismiss, then toast, so the
                                // listener runs while the dialog is still attached.
                                if(listener != null) listener.onExchanged();
                                dismiss();
                                ToastUtil.showToast(response.getString("msg"));
                            } else {
                                DialogHelper.showMessage(activity, response.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body missing code or msg is only logged, so the dialog stays open
                            // and the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Both failure overloads show the same no-network toast, whether the error
                        // body parsed as JSON or arrived as a plain string.
                        ToastUtil.showToast("无网络");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtil.showToast("无网络");
                    }
                });
    }

}
