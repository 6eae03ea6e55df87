/*
 * Sends blocking OkHttp POST requests with a JSON string body and parses the reply as a
 * JSONObject. Because call.execute() blocks until the reply, these methods must run off Android's
 * main thread. The token comes from the stored user through getToken and goes in a "token" header.
 * A network IOException yields {"code":-1}, while the two post methods differ in what they return
 * for a non-2xx reply.
 */
package app.common;

import app.user.UserStore;

import com.valroro.qljsq.bean.Person;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpHelper {
    /**
     * Returns null when no user is stored.
     */
    public static String getToken() {
        Person person = UserStore.getPerson();
        if (person != null) {
            return person.getToken();
        }
        return null;
    }

    /**
     * With withToken true, a missing token throws NullPointerException from requireNonNull before
     * anything is sent. Returns the parsed body for a 2xx reply and null for any other status.
     */
    public static JSONObject postJsonOptionalToken(String url, boolean withToken, String body)
            throws JSONException {
        Request.Builder request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        body
                ));
        if (withToken) {
            request.addHeader("token", Objects.requireNonNull(getToken()));
        }
        Call call = new OkHttpClient().newCall(request.build());
        // try-with-resources closes the response after the body is read.
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                // A 2xx body that is not a JSON object throws JSONException to the caller.
                return new JSONObject(Objects.requireNonNull(response.body()).string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONObject().put("code", -1);
        }
        return null;
    }

    /**
     * Always sends the token, so a stored user with a token is required, and a null body is sent
     * as an empty string. Any non-2xx status and any IOException both return {"code":-1}, so the
     * result is never null.
     */
    public static JSONObject postJsonBody(String url, String body) throws JSONException {
        Call call = new OkHttpClient().newCall(new Request.Builder()
                .url(url)
                .addHeader("token", Objects.requireNonNull(getToken()))
                .post(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        body == null ? "" : body
                ))
                .build());
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                return new JSONObject(Objects.requireNonNull(response.body()).string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONObject().put("code", -1);
        }
        return new JSONObject().put("code", -1);
    }

    /**
     * Alias of postJsonBody.
     */
    public static JSONObject post(String url, String body) throws JSONException {
        return postJsonBody(url, body);
    }

}
