/*
 * Runs login, profile, feedback, listing, pricing and membership checks against the local Backend
 * through both HTTP clients the app uses. startBackend launches Backend once and sets the legacy
 * hostname verifier before any test. okPost and asyncPost each return the response body parsed as
 * JSON. Each test logs in first to get a token, calls endpoints with it, and changes Backend's
 * data directly with setState or setPerson to check what later responses report.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's hosts reach the stand-in through the hosts file and the trust store, over OkHttp (as app.util.SyncHttp
 * posts) and android-async-http (as app.util.HttpHelper posts), https and http:8210.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's App is not in the build yet
public class BackendChainTest {

    @BeforeClass
    public static void startBackend() {
        // Backend must be running before any request, since both helpers connect to it straight
        // away.
        Backend.start();
        // as App.onCreate does (Android's legacy Apache client, not the one android-async-http uses)
        org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory()
                .setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    /** OkHttp POST with the "token" header, JSON body, read as SyncHttp.postSync does. */
    static JSONObject okPost(String url, String token, String body) throws Exception {
        // The body is always sent as UTF-8 JSON, even when empty, so endpoints that take no input
        // receive an empty string.
        Request.Builder r = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        // A null token leaves the header out, as for login before any token exists.
        if (token != null) r.addHeader("token", token);
        // execute blocks until the reply arrives, and a body that is not a JSON object makes the
        // JSONObject constructor throw, which fails the test.
        return new JSONObject(new OkHttpClient().newCall(r.build()).execute().body().string());
    }

    /** android-async-http POST (its own SSL socket factory checks host names against the certificate). */
    static JSONObject asyncPost(String url, String token, String body) throws Exception {
        // SyncHttpClient runs the handler before post returns, which is why out[0] can be read
        // right after; the one-element array lets the anonymous handler write to it.
        SyncHttpClient client = new SyncHttpClient();
        client.addHeader("token", token);
        String[] out = new String[1];
        client.post(null, url, new StringEntity(body, "UTF-8"), "application/json", new TextHttpResponseHandler() {
            @Override public void onSuccess(int status, Header[] h, String s) { out[0] = s; }
            // Any HTTP failure is rethrown as an AssertionError, so the test fails at the call
            // itself.
            @Override public void onFailure(int status, Header[] h, String s, Throwable t) { throw new AssertionError(t); }
        });
        return new JSONObject(out[0]);
    }

    @Test
    public void loginThenPersonInfoAndStateFromTheStandIn() throws Exception {
        JSONObject login = okPost("https://www.calc-service.example/service/api/app/auth/login", null,
                "{\"phone\":\"13912345678\",\"code\":\"1234\"}");
        // The login data carries both the token used below and the initial membership state, which
        // is expected to be 0.
        String token = login.getJSONObject("data").getString("token");
        assertEquals(0, login.getJSONObject("data").getInt("state"));

        JSONObject info = okPost("https://www.calc-service.example/service/api/app/person/info", token, "");
        assertEquals("13912345678", info.getJSONObject("data").getString("phone"));

        // Raising the state inside Backend and then reading it through the other client and
        // another host shows that both reach the same stored person.
        Backend.setState("13912345678", 3);
        assertEquals(3, asyncPost("https://www.calc-app.example/backend/api/app/person/info", token, "")
                .getJSONObject("data").getInt("state"));
        // The feedback post passes only if Backend keeps its content, which stored then exposes.
        asyncPost("http://www.server.example:8210/service/app/fb/add", token, "{\"content\":\"好用\",\"type\":1}");
        assertTrue(Backend.stored("feedback").toString().contains("好用"));

        // An unknown token must produce a message containing 过期 rather than a failed request.
        JSONObject expired = asyncPost("http://server.example:8210/api/app/auth/logout", "not-a-token", "");
        assertTrue(expired.getString("msg").contains("过期"));
    }

    @Test
    public void allProvincesKindsPricesAndAnEndedMembership() throws Exception {
        String api = "https://www.calc-service.example/service/api/app/", phone = "13912345679";
        String token = okPost(api + "auth/login", null, "{\"phone\":\"" + phone + "\",\"code\":\"1234\"}").getJSONObject("data").getString("token");
        // Published in one province, the item must still appear in a list filtered by 全国 and 全部.
        okPost(api + "employ/publish", token, "{\"contactPhone\":\"" + phone + "\",\"province\":\"广东\",\"kind\":\"桥架\",\"content\":\"全国可见\",\"type\":0}");
        assertTrue(okPost(api + "employ/list", null, "{\"province\":\"全国\",\"kind\":\"全部\",\"type\":0}").toString().contains("全国可见"));

        Backend.setState(phone, 4); // gold ¥200 owned: platinum ¥300 is an upgrade of ¥100
        // Items 1 and 2 of the list are the tiers checked, and the difference field is 300 − 200 =
        // 100.
        JSONArray goods = okPost(api + "goods/vip", token, "").getJSONArray("data");
        assertEquals(200, goods.getJSONObject(1).getInt("price"));
        assertEquals(300, goods.getJSONObject(2).getInt("price"));
        assertEquals(100, goods.getJSONObject(2).getInt("priceDifferences"));

        // A membership end time in the past makes person/info report state 0 again, whatever state
        // was set before.
        JsonObject ended = new JsonObject();
        ended.addProperty("vipEndTime", "2020-01-01");
        Backend.setPerson(phone, ended);
        assertEquals(0, okPost(api + "person/info", token, "").getJSONObject("data").getInt("state"));
    }
}
