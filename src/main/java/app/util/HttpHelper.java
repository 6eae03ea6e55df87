/*
 * Sends JSON POST requests with AsyncHttpClient and unwraps a response of code, msg and data. Code
 * 200 passes the data string to a SuccessCallback; other codes lead to a dialog. The two static
 * methods send only when UserStore holds a user with a token, which goes in a token header. The
 * instance method sends without a token and lets disable() silence its error dialogs. Error paths
 * cast the Context to Activity or AppCompatActivity, so callers pass an Activity. Exceptions while
 * handling a response, including ones from the callback, are caught and only printed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import app.dialog.DialogHelper;
import app.dialog.MessageDialog;
import app.user.UserStore;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 工具：以 JSON 为请求体发送 POST 请求，业务码 200 时回调 data 字段，
 * 其他业务码弹出提示（token 过期时提示并跳转登录）。
 */
public class HttpHelper {

    /**
     * 响应数据成功后的回调
     *
     * @param data  响应数据字段的 JSON
     * @throws JSONException    JSON 类型转换异常时抛出的异常
     */
    public interface SuccessCallback {
        /**
         * 响应数据成功后的回调
         *
         * @param data  响应数据字段的 JSON
         * @throws JSONException    JSON 类型转换异常时抛出的异常
         */
        void onSuccess(String data) throws JSONException;
    }

    /**
     * Read when the response arrives, so calling disable() on the returned instance after
     * postJsonSilently still silences the error dialog of a pending request.
     */
    private boolean enabled = true;

    public void disable() {
        enabled = false;
    }

    /**
     * 带 token 的 POST 请求；未登录时不发送，token 过期时清除用户并提示重新登录
     */
    public static void postJson(@NonNull final Context context, @NonNull String url, JSONObject params, final SuccessCallback successCallback) {
        // Offline, only a toast is shown and nothing is sent, so the callback is never called.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showToast("无网络");
            return;
        }
        Person person = UserStore.getPerson();
        // With no stored user or no token, the method returns without a request and without any
        // message.
        if (person != null && person.getToken() != null) {

            HttpEntity httpEntity = null;
            if (params != null) {
                httpEntity = JsonRequestUtil.toEntity(params);
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", person.getToken());
            // A new client is made per call. Only onSuccess with a JSONObject is overridden, so
            // HTTP failures and non-object bodies never reach successCallback.
            client.post(context, url, httpEntity, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(200 == response.getInt("code")) {
                            if (successCallback != null) {
                                // data is read with getString even when it holds an object or
                                // array, so callbacks parse the string themselves. A missing data
                                // key throws JSONException, which the catch below swallows.
                                successCallback.onSuccess(response.getString("data"));
                            }
                        }else {
                            // A msg containing "过期" is treated as token expiry: the stored user is
                            // cleared, and a one-button dialog sends the user to login.
                            if (response.getString("msg").contains("过期")){
                                UserStore.clearPerson();
                                MessageDialog dialog = new MessageDialog((AppCompatActivity) context);
                                dialog.setDialogData("提示", response.getString("msg"), "知道啦",null,false);
                                dialog.setListener(new MessageDialog.MessageListener() {
                                    @Override
                                    public void onConfirm() {
                                        LoginA.launch(context);
                                        // On MainA only the dialog closes. Any other Activity is
                                        // finished right after login is launched.
                                        if((Activity)context instanceof MainA){
                                            dialog.dismiss();
                                        }else {
                                            ((Activity)context).finish();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                });
                                dialog.showDialog();
                            }else {
                                // Other non-200 codes show the code and message in a plain dialog,
                                // with the message on its own line.
                                DialogHelper.showMessage((Activity) context,"errorCode:" + response.getInt("code") + "\nerrorMsg:"
                                        + response.getString("msg"));
                            }


                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 带 token 的 POST 请求；back 为 true 时跳过网络检查，且仅在 back 为 true 时弹出错误提示
     */
    public static void postJsonConditional(@NonNull final Context context, @NonNull String url, JSONObject params, boolean back,
                                           final SuccessCallback successCallback) {
        // When back is true the offline check is skipped and the request is attempted anyway.
        if (!NetworkUtils.isConnected() && !back) {
            ToastUtil.showToast("无网络");
            return;
        }
        Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {

            HttpEntity httpEntity = null;
            if (params != null) {
                httpEntity = JsonRequestUtil.toEntity(params);
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", person.getToken());
            client.post(context, url, httpEntity, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if(200 == response.getInt("code")) {
                            if (successCallback != null) {
                                successCallback.onSuccess(response.getString("data"));
                            }
                        }else {
                            // With back false, non-200 responses are dropped without any dialog.
                            // On expiry this method shows the dialog but does not clear the stored
                            // user.
                            if (back){
                                if (response.getString("msg").contains("过期")){
                                    MessageDialog dialog = new MessageDialog((AppCompatActivity) context);
                                    dialog.setDialogData("提示", response.getString("msg"), "知道啦",null,false);
                                    dialog.setListener(new MessageDialog.MessageListener() {
                                        @Override
                                        public void onConfirm() {
                                            LoginA.launch(context);
                                            if((Activity)context instanceof MainA){
                                                dialog.dismiss();
                                            }else {
                                                ((Activity)context).finish();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                    });
                                    dialog.showDialog();
                                }else {
                                    DialogHelper.showMessage((Activity) context,"errorCode:" + response.getInt("code") + "\nerrorMsg:"
                                            + response.getString("msg"));
                                }
                            }


                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 不带 token 的 POST 请求；调用 {@link #disable()} 后不再弹出错误提示
     */
    public HttpHelper postJsonSilently(final Context context, String url, JSONObject params, final SuccessCallback callback) {
        // Returns this at once so chained calls such as disable() still work offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showToast("无网络");
            return this;
        }

        HttpEntity httpEntity = null;
        if (params != null) {
            httpEntity = JsonRequestUtil.toEntity(params);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(context, url, httpEntity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(200 == response.getInt("code")) {
                        // Unlike the static methods there is no null check, so callback must be
                        // non-null.
                        callback.onSuccess(response.getString("data"));
                    }else {
                        if (enabled) {
                            DialogHelper.showMessage((Activity) context,"errorCode:" + response.getInt("code") + "errorMsg:" + response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returning this lets the caller keep the instance and call disable() while the request is
        // in flight.
        return this;
    }

}
