/*
 * Collects feedback text, a contact string and a category from the form, and posts them as JSON to
 * the feedback service. initViews binds the views that initListeners and submitFeedback later
 * read, so it has to run before them. The submit button starts submitFeedback, which makes its
 * network call on a new thread. The server's answer is then shown as a snackbar or as a message
 * dialog.
 */
package com.valroro.qljsq.feedback;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.dialog.DialogHelper;
import app.util.SyncHttp;
import app.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    public Button submitButton;
    public EditText contactEdit;
    public EditText contentEdit;
    public Spinner typeSpinner;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_feedback);
       ViewUtil.applyTheme(findViewById(R.id.main),BarUtils.getStatusBarHeight());

        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        // Fields stay null until this method runs, so initListeners and submitFeedback depend on
        // it having run first.
        submitButton=(Button) ((Button) findViewById(R.id.btn_submit));
        contactEdit=(EditText) ((EditText) findViewById(R.id.contact));
        contentEdit=(EditText) ((EditText) findViewById(R.id.content));
        TextView tv_title= ((TextView) findViewById(R.id.tv_title));
        typeSpinner = ((Spinner) findViewById(R.id.spinner_type));
        tv_title.setText("反馈问题");

    }

    @Override
    public void initViewDatas() {
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(v -> submitFeedback());
    }

    /**
     * Each tap starts a separate thread, so rapid taps send one request per tap. The type sent is
     * the spinner's zero-based position, not its label, and both text fields are trimmed before
     * sending. A null response is dropped without any message to the user.
     */
    public final void submitFeedback()
    {
        new Thread(() -> {
            JSONObject jsonObject =new JSONObject();//提交的json对象

            try {

                jsonObject.put("content",contentEdit.getText().toString().trim());
                jsonObject.put("contact",contactEdit.getText().toString().trim());
                jsonObject.put("type",typeSpinner.getSelectedItemPosition());

            JSONObject object= SyncHttp.postSync("http://www.server.example:8210/service/app/fb/add",jsonObject.toString());
            if(null!=object)
            {

                try {

                    // Only code 200 counts as success; any other code shows the server's "msg"
                    // text, and a reply missing "code" or "msg" ends in the JSONException catch
                    // with nothing shown.
                    if(object.getInt("code")==200)
                    {
                        Snackbar.make(submitButton,"反馈成功,请耐心等待!", Snackbar.LENGTH_SHORT).show();
                    }else{
                        DialogHelper.showMessage(this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }


}
