/*
 * Drives MainA's tabs 1 to 3 end to end under Robolectric. Each test logs in over HTTP with a
 * chosen membership state, builds MainA, switches tab through the bottom bar and follows the taps
 * into the Activities they start. Expected list sizes come from stubs/backend/data.json, which is
 * read once per class into data, so the assertions track that file rather than fixed counts.
 */
package com.valroro.qljsq.fragment;

import static com.valroro.qljsq.pay.PayTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.pay.PayActivity;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.tujieinfo.TujieInfoNewA;
import com.valroro.qljsq.video.VideoA;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.user.UserStore;
import backend.Backend;

/** Tabs 1-3 (videos and picture guides, 3D demos, formula table), logged in through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Parsed copy of stubs/backend/data.json, shared by every test in the class; its "videos",
     * "images" and "d3" arrays give the list sizes the screens must reach.
     */
    static JsonObject data;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
        // The file is read as UTF-8 bytes and parsed with Gson; a missing file fails the whole
        // class here, before any test runs.
        data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), "UTF-8")).getAsJsonObject();
    }

    /**
     * Sends a synchronous JSON POST to the app's API path and parses the response body with
     * org.json, so a non-JSON reply throws and fails the calling test.
     */
    static JSONObject post(String path, String token, String body) throws Exception {
        Request.Builder r = new Request.Builder().url("https://www.calc-service.example/service/api/app/" + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        // Only authenticated calls carry the token header; the login call passes null and goes
        // without it.
        if (token != null) r.addHeader("token", token);
        // A fresh OkHttpClient is built per call; execute() blocks until the reply arrives, so
        // callers can use the result at once.
        return new JSONObject(new OkHttpClient().newCall(r.build()).execute().body().string());
    }

    /** Signs in at the stand-in, sets the membership there and keeps the person as the app does. */
    public static void login(int state) throws Exception {
        // The token is read from data.token of the login reply and is needed by the person/info
        // call below.
        String token = post("auth/login", null, "{\"phone\":\"13700000001\",\"code\":\"1234\"}").getJSONObject("data").getString("token");
        // The membership state is set after sign-in and before person/info, so the Person fetched
        // next already carries the requested state.
        Backend.setState("13700000001", state);
        // The Person is built from the data field with fastjson; its token is not taken from that
        // reply but copied in from the login, and only then is it stored.
        Person person = JSON.parseObject(post("person/info", token, "").getString("data"), Person.class);
        person.token = token;
        UserStore.savePerson(person);
    }

    MainA main;

    /** Logged in at the given membership state, the app's main screen with its five tabs. */
    void start(int state) throws Exception {
        login(state);
        // setup() takes MainA through create, start and resume, so its fragments and views exist
        // when tab() is called.
        main = Robolectric.buildActivity(MainA.class).setup().get();
        Shadows.shadowOf(main.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Taps the tab in MainA's bottom bar and gives the page it shows. */
    View tab(int layout, int index) {
        main.findViewById(layout).performClick();
        // Runs the work the click posted to the main looper, such as the ViewPager page change,
        // before the current item is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(index, main.viewPager.getCurrentItem());
        return main.fragments.get(index).getView();
    }

    static Intent next(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void tab1ListsVideosAndGuidesAndOpensThem() throws Exception {
        start(3);
        View v = tab(R.id.tab1_layout, 1);
        RecyclerView videos = v.findViewById(R.id.video_recycler);
        // The list loads asynchronously, so the test waits until the adapter holds exactly as many
        // videos as data.json lists.
        waitFor(() -> videos.getAdapter().getItemCount() == data.getAsJsonArray("videos").size());
        // A RecyclerView creates child views only after measure and layout; without these two
        // calls getChildAt(0) would return null.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 2000);
        videos.getChildAt(0).performClick();
        Intent video = next(main);
        assertEquals(VideoA.class.getName(), video.getComponent().getClassName());
        JsonObject first = data.getAsJsonArray("videos").get(0).getAsJsonObject();
        String url = first.get("url").getAsString();
        // The VideoBean passed under "video" must carry the first video's URL, the same URL the
        // MediaPlayer is prepared for below.
        assertEquals(url, ((VideoBean) video.getSerializableExtra("video")).getUrl());
        // Robolectric's MediaPlayer plays only sources it was told of: the player must be given this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoA player = Robolectric.buildActivity(VideoA.class, video).setup().get();
        assertEquals(first.get("title").getAsString(), player.titleView.getText().toString());

        // pic_tab switches the same page to the picture-guide list, which is also filled
        // asynchronously.
        v.findViewById(R.id.pic_tab).performClick();
        RecyclerView guides = v.findViewById(R.id.pic_recycler);
        waitFor(() -> guides.getAdapter().getItemCount() == data.getAsJsonArray("images").size());
        guides.measure(0, 0);
        guides.layout(0, 0, 1000, 2000);
        guides.getChildAt(0).performClick();
        Intent guide = next(main);
        assertEquals(TujieInfoNewA.class.getName(), guide.getComponent().getClassName());
        TujieInfoNewA images = Robolectric.buildActivity(TujieInfoNewA.class, guide).setup().get();
        RecyclerView list = images.recyclerView;
        // The guide screen for the first entry is expected to hold two items; the list is laid out
        // 4000 pixels tall so the first row gets a view.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent photo = next(images);
        assertEquals(PhotoA.class.getName(), photo.getComponent().getClassName());
        // Tapping the first row's image must hand PhotoA this full file URL under "file".
        assertEquals("https://www.traycalc.example/files/app/tujie/11/1.png", photo.getStringExtra("file"));
    }

    @Test
    public void tab1AfterLogoutShowsTheLoginButtonAndNoOldList() throws Exception {
        start(3);
        View v = tab(R.id.tab1_layout, 1);
        RecyclerView videos = v.findViewById(R.id.video_recycler);
        waitFor(() -> videos.getAdapter().getItemCount() > 0);
        UserStore.clearPerson();
        ShadowLooper.idleMainLooper();
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void tab2DownloadsUnzipsAndLoadsTheModelPage() throws Exception {
        // External storage is marked mounted before MainA starts, so the model download and unzip
        // have a storage path to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start(3);
        View v = tab(R.id.tab2_layout, 2);
        RecyclerView list = v.findViewById(R.id.rv_list_d_3);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == data.getAsJsonArray("d3").size());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Taps the second model row; its confirmation dialog's tv button then starts the model
        // screen.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv).performClick();
        Intent open = next(main);
        String model = "34正漏斗_主桥架";
        assertEquals(model, open.getStringExtra("fileName"));

        D3Activity d3 = Robolectric.buildActivity(D3Activity.class, open).setup().get();
        waitFor(() -> Shadows.shadowOf(d3.webView).getLastLoadedUrl() != null);
        String url = Shadows.shadowOf(d3.webView).getLastLoadedUrl();
        File models = new File(d3.getSDKPathPublic(), "models/d13");
        // the page gets the model name in the form D3Activity.loadWebPage writes it
        String name = new StringBuilder(URLEncoder.encode(model, "utf-8")).reverse().toString().replace('%', '@');
        // Worked through the code: each byte of the model name is percent-encoded, for example as
        // %E4, the whole string is reversed so that this becomes 4E%, and every % becomes @,
        // giving 4E@; the result is appended as the name query of models/d13/index.html.
        assertEquals("file://" + models + "/index.html?name=" + name, url);
        assertTrue(new File(models, "index.html").exists());
        // judgeFileExist must confirm the unzipped model so the page is not downloaded again.
        assertTrue(d3.judgeFileExist(model));
    }

    @Test
    public void tab3TurnsAnAngleIntoItsTableAndRefuses95() throws Exception {
        start(3);
        View v = tab(R.id.tab3_layout, 3);
        // Tab 3 must set FLAG_SECURE on MainA's window, which blocks screenshots of the formula
        // table.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        TextView input = v.findViewById(R.id.et_input);
        input.setText("30");
        v.findViewById(R.id.btn_confirm).performClick();
        // For 30°: csc = 1/sin 30° = 2.0, cot = √3 ≈ 1.732 and tan ≈ 0.577, each rounded to three
        // decimals.
        assertEquals("30.0度桥架弯头公式表", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2.0", ((TextView) v.findViewById(R.id.tv_csc)).getText().toString());
        assertEquals("1.732", ((TextView) v.findViewById(R.id.tv_cot)).getText().toString());
        assertEquals("0.5", ((TextView) v.findViewById(R.id.tv_sin)).getText().toString());
        assertEquals("0.866", ((TextView) v.findViewById(R.id.tv_cos)).getText().toString());
        assertEquals("0.577", ((TextView) v.findViewById(R.id.tv_tan)).getText().toString());
        assertEquals("1.155", ((TextView) v.findViewById(R.id.tv_sec)).getText().toString());
        assertEquals("0.536", ((TextView) v.findViewById(R.id.tv_vers)).getText().toString());

        // 95 is out of range, so the confirm must leave the 30° table in place instead of
        // redrawing it.
        input.setText("95");
        v.findViewById(R.id.btn_confirm).performClick();
        assertEquals("30.0度桥架弯头公式表", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());

        // The unfinished sum must be refused: the input is kept as typed and nothing throws.
        input.setText("30+"); // an unfinished sum crashed the tab
        v.findViewById(R.id.btn_confirm).performClick();
        assertEquals("30+", input.getText().toString());
    }

    @Test
    public void tab3WithoutMembershipShowsOnlyTheFreeTableAndOffersToBuy() throws Exception {
        // State 0 logs in with no membership, so only the 1.0° table is open.
        start(0);
        View v = tab(R.id.tab3_layout, 3);
        TextView title = v.findViewById(R.id.tv_title);
        assertEquals("1.0度桥架弯头公式表", title.getText().toString());
        ((TextView) v.findViewById(R.id.et_input)).setText("30");
        v.findViewById(R.id.btn_confirm).performClick();
        // Lets any posted work run so the assertion below sees the final title, which must still
        // be the free 1.0° table.
        ShadowLooper.idleMainLooper();
        assertEquals("1.0度桥架弯头公式表", title.getText().toString());
        // The refused request leaves MainA's buyDialog set; its positive button must start
        // PayActivity.
        main.buyDialog.positiveButton.performClick();
        assertEquals(PayActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
