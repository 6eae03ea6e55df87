package app.util;

import app.user.UserStore;
import com.valroro.qljsq.bean.Person;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步 POST 工具（非 UI 线程）。
 *
 * <p>成功返回业务 JSON；HTTP 非 2xx 时返回 {@code {"code":-1}}。
 * 与异步版 {@link HttpHelper} 区别：本类调用方需自行决定线程与错误处理。
 */
public class SyncHttp {

    /**
     * 同步 POST，返回响应 JSON（HTTP 非 2xx 时返回 {@code {"code":-1}}）。
     * 调用方必须在非 UI 线程调用（本方法会阻塞 I/O）。
     */
    public static JSONObject postSync(String url, String body) throws JSONException, IOException {
        String token = getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("token", Objects.requireNonNull(token))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body))
                .build();
        Response response = okHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            return new JSONObject().put("code", -1);
        }
        return new JSONObject(Objects.requireNonNull(response.body()).string());
    }

    /** 当前用户 token（用户未登录返回 null） */
    public static String getToken() {
        Person person = UserStore.getPerson();
        return person == null ? null : person.getToken();
    }

}
