/*
 * Sends POST requests with JSON bodies through AsyncHttpClient and hands the "data" field of a
 * successful reply to a DataCallback. Replies are read as JSON objects carrying "code", "msg" and
 * "data". Code 200 counts as success, and any other code is reported to the user in a dialog. The
 * static methods postJsonIfAllowed and postJson put the stored user's token in a "token" header.
 * When a reply's message contains "过期", they clear the stored user and show a dialog that leads to
 * LoginA. The instance method postJsonNoToken sends no token and shows its error dialog only while
 * the instance's enabled flag is still true when the reply arrives.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.TipDialogs;
import app.user.UserStore;
import app.util.ToastUtil;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Read only in the reply handler of postJsonNoToken, so turning it off after a request is sent
     * but before its reply arrives hides that request's error dialog.
     */
    public boolean enabled = true;

    public ApiClient() {
    }

    /**
     * Without a connection a toast is shown, and without a stored user or token the method returns
     * silently; in both cases the callback never runs. With allow false, a non-200 reply is
     * dropped with no dialog and no callback.
     */
    public static void postJsonIfAllowed(final Context context, String urlPath, JSONObject body, final boolean allow, final DataCallback callback) {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("无网络");
            return;
        }
        Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        HttpEntity entity = null;
        if (body != null) {
            // A null body is posted with a null entity rather than being converted.
            entity = RequestBodyUtil.toEntity(body);
        }

        // A new client is made for each call, so the token header set next applies to this request
        // only.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());

        // Only the JSONObject form of onSuccess is overridden, so the callback runs only for a
        // JSON object reply whose code is 200.
        client.post(context, urlPath, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        if (callback != null) {
                            // Any JSONException thrown by the callback lands in the catch below
                            // and is only printed.
                            callback.onResult(response.getString("data"));
                        }
                    } else if (allow) {
                        // A "msg" containing "过期" is treated as a lapsed login. The stored user is
                        // cleared first, so later token calls in this class return early until a
                        // new user is stored.
                        if (response.getString("msg").contains("过期")) {
                            UserStore.clearPerson();
                            // The cast needs context to be an AppCompatActivity; otherwise it
                            // throws, the catch swallows it and no dialog is shown.
                            TipDialog simpleDialog = new TipDialog((AppCompatActivity) context);
                            simpleDialog.setContent("提示", response.getString("msg"), "知道啦", null, false);
                            simpleDialog.setCallback(new TipDialog.ButtonCallback() {
                                @Override
                                public void onConfirm() {
                                    LoginA.start(context);
                                    // On MainA the dialog is only dismissed and the activity stays
                                    // beneath LoginA; any other activity is finished.
                                    if ((Activity) context instanceof MainA) {
                                        simpleDialog.dismiss();
                                    } else {
                                        ((Activity) context).finish();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            simpleDialog.showDialog();
                        } else {
                            // Any other failure shows the code and message on two lines, for
                            // example "errorCode:500" then "errorMsg:" and the message.
                            TipDialogs.showMessageDialog((Activity) context, "errorCode:" + response.getInt("code") + "\nerrorMsg:" + response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same flow as postJsonIfAllowed with allow fixed to true, so every non-200 reply leads to a
     * dialog.
     */
    public static void postJson(final Context context, String urlPath, JSONObject body, final DataCallback callback) {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("无网络");
            return;
        }
        Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        HttpEntity entity = null;
        if (body != null) {
            entity = RequestBodyUtil.toEntity(body);
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());

        client.post(context, urlPath, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        if (callback != null) {
                            callback.onResult(response.getString("data"));
                        }
                    } else {
                        if (response.getString("msg").contains("过期")) {
                            UserStore.clearPerson();
                            TipDialog simpleDialog = new TipDialog((AppCompatActivity) context);
                            simpleDialog.setContent("提示", response.getString("msg"), "知道啦", null, false);
                            simpleDialog.setCallback(new TipDialog.ButtonCallback() {
                                @Override
                                public void onConfirm() {
                                    LoginA.start(context);
                                    if ((Activity) context instanceof MainA) {
                                        simpleDialog.dismiss();
                                    } else {
                                        ((Activity) context).finish();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            simpleDialog.showDialog();
                        } else {
                            TipDialogs.showMessageDialog((Activity) context, "errorCode:" + response.getInt("code") + "\nerrorMsg:" + response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Posts without a token header and without needing a stored user. Without a connection it
     * shows a toast and returns at once. It returns this so the caller can chain start() or
     * execute() to silence the error dialog for this reply.
     */
    public ApiClient postJsonNoToken(final Context context, String urlPath, JSONObject body, final DataCallback callback) {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("无网络");
            return this;
        }
        HttpEntity entity = null;
        if (body != null) {
            entity = RequestBodyUtil.toEntity(body);
        }

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(context, urlPath, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        if (callback != null) {
                            callback.onResult(response.getString("data"));
                        }
                    } else {
                        // The flag is checked when the reply arrives, not when the request is
                        // sent, so a disable() issued any time before the reply suppresses the
                        // dialog.
                        if (ApiClient.this.isEnabled()) {
                            TipDialogs.showMessageDialog((Activity) context, "errorCode:" + response.getInt("code") + "errorMsg:" + response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    /**
     * Alias of postJsonIfAllowed.
     */
    public static void fetch(Context context, String urlPath, JSONObject body, boolean allow, DataCallback callback) {
        postJsonIfAllowed(context, urlPath, body, allow, callback);
    }

    /**
     * prepare and request are both plain aliases of postJsonNoToken.
     */
    public ApiClient prepare(Context context, String urlPath, JSONObject body, DataCallback callback) {
        return postJsonNoToken(context, urlPath, body, callback);
    }

    public ApiClient request(Context context, String urlPath, JSONObject body, DataCallback callback) {
        return postJsonNoToken(context, urlPath, body, callback);
    }

    /**
     * start and execute send nothing; both only call disable(). The request itself is sent by
     * prepare or request, so new ApiClient().request(ctx, url, body, cb).start() posts and hides
     * any error dialog for that reply.
     */
    public void start() { disable(); }

    public void execute() { disable(); }

    /**
     * Receives the "data" field as a string and may throw JSONException, which the reply handlers
     * catch and print.
     */
    public interface DataCallback {
        void onResult(String data) throws JSONException;
    }
}
