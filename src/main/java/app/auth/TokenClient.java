/*
 * Fetches a web token for the signed-in user and hands the outcome to a TokenCallback. fetchToken
 * sends one asynchronous GET that carries the user's stored token as a "token" header. The
 * anonymous handler turns each response into a call of onSuccess or onError. A failure with a text
 * body, a JSON object body or a JSON array body each reports the throwable's message. A success
 * still needs a body code of 200 and non-empty data.
 */
package app.auth;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.user.UserStore;
import app.util.AppLogger;
import app.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * token拉取客户端
 */
public class TokenClient {
    /**
     * Passed as the Context of the request, so it must be set before fetchToken is called.
     */
    public Activity activity;

    public TokenClient(Activity activity) {
        this.activity = activity;
    }


    /**
     * 获取web token
     */
    public void fetchToken(TokenCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Precondition: UserStore.getPerson() must return a person when fetchToken runs, because
        // its token is read right away to build the header.
        client.addHeader("token", UserStore.getPerson().getToken());
        client.get(activity, "http://www.calc.example:8210/api/app//auth/getWebToken", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure with a plain-text body; the message is passed on as it is.
                super.onFailure(statusCode, headers, responseString, throwable);
                AppLogger.logError("==>Controller3D", "get3DTokenError: " + throwable);
                if (callback != null) {
                    callback.onError(throwable.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure with a JSON object body. Here throwable may be null, in which case
                // onError receives null.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppLogger.logError("==>Controller3D", "get3DTokenError: " + throwable);
                if (callback != null) {
                    callback.onError(throwable != null ? throwable.getMessage() : null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // Same as the JSON object case, for a failure whose body is a JSON array.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppLogger.logError("==>Controller3D", "get3DTokenError: " + throwable);
                if (callback != null) {
                    callback.onError(throwable != null ? throwable.getMessage() : null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An HTTP success is not enough. For example, {"code":200,"data":""} still goes to
                // onError with the "msg" field. A missing code reads as 0 through optInt, so it
                // also fails.
                super.onSuccess(statusCode, headers, response);
                try {
                    AppLogger.logDebug("==>Controller3D", "get3DToken: code=" + response.optInt("code"));
                    if (response.optInt("code") == 200) {
                        String object = response.optString("data");
                        if (callback != null && !CommonUtils.isStringEmpty(object)) {
                            callback.onSuccess(object);
                        } else if (callback != null) {
                            callback.onError(response.optString("msg"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.optString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // The callback's own onSuccess runs inside this try, so an exception it throws
                    // is logged and then reported again through onError.
                    CommonUtils.logException(e);
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * token请求回调
     */
    public interface TokenCallback {
        /**
         * Receives the "data" string, which is never empty on this path.
         */
        void onSuccess(String token);

        /**
         * Receives the server's "msg", an exception message, or null.
         */
        void onError(String msg);
    }
}
