package com.valroro.qljsq.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.calc.util.BridgeShapeCodes;
import app.calc.util.DownLoadUtil;
import app.user.UserStore;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 高级计算: each title opened with the intent the tool grid builds, inputs typed, 计算 tapped, the labels over
 * the result picture checked against the calculator's formula. The signature check finishes the screen here;
 * the test goes on with the views Robolectric keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicsCalculatorsTest {
    static final String PHONE = "13900000009";

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void goldMember() throws Exception {
        member(3);
    }

    /** Signs in at the stand-in, has it set the membership state, stores the person it answers with. */
    static void member(int state) throws Exception {
        String token = post("https://www.calc-service.example/service/api/app/auth/login", null,
                "{\"phone\":\"" + PHONE + "\",\"code\":\"1234\"}").getJSONObject("data").getString("token");
        Backend.setState(PHONE, state);
        Person p = new Gson().fromJson(post("https://www.calc-service.example/service/api/app/person/info", token, "")
                .getJSONObject("data").toString(), Person.class);
        p.setToken(token);
        UserStore.savePerson(p);
    }

    static JSONObject post(String url, String token, String body) throws Exception {
        Request.Builder r = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        if (token != null) r.addHeader("token", token);
        return new JSONObject(new OkHttpClient().newCall(r.build()).execute().body().string());
    }

    /** Opens the title the way MainAdapter does; the result pictures count as downloaded when {@code pictures}. */
    static CalculateClassicsActivity open(String title, boolean pictures) {
        Application app = RuntimeEnvironment.getApplication();
        File results = new File(DownLoadUtil.getInstance(app).getStorageDir(), "calculateResult");
        if (pictures) results.mkdirs(); else deleteAll(results);
        CalculateClassicsActivity.startCalculateClassicsActivity(app, title, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CalculateClassicsActivity.class, intent).setup().get();
    }

    static void deleteAll(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteAll(k);
        f.delete();
    }

    static void calculate(CalculateClassicsActivity a, String... values) {
        List<android.widget.EditText> fields = new ArrayList<>(a.editTextList);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        a.btnC.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String label(CalculateClassicsActivity a, String key) {
        TextView tv = a.tv_results.get(key);
        assertNotNull(key, tv);
        return tv.getText().toString();
    }

    static String lastDialogText() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    static double tan(double deg) {
        return Math.tan(Math.toRadians(deg));
    }

    @Test
    public void everyGridTitleOpensWithItsCalculator() {
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.string_array_tool_entries);
        assertEquals(32, titles.length);
        for (String t : titles) {
            CalculateClassicsActivity a = open(t, true);
            assertEquals(t, a.tv_title.getText().toString());
            assertNotNull(t, a.baseSF);
            assertFalse(t, a.editTextList.isEmpty());
        }
    }

    @Test
    public void horizontalInnerCorner45() {
        CalculateClassicsActivity a = open("45°组90°(水平)内角", true);
        calculate(a, "10", "", "20", "100"); // A, C, 底宽, 总长
        assertEquals(String.format("%.2f", 10 / Math.cos(Math.toRadians(45))), label(a, "xiebian"));
        assertEquals("70.00", label(a, "qiwan")); // 总长 − A − 底宽
        assertEquals(String.format("%.2f", 2 * 20 * tan(22.5)), label(a, "qiekou1"));
        assertEquals(View.VISIBLE, a.ll_result.getVisibility());
    }

    @Test
    public void reducers() {
        CalculateClassicsActivity a = open("单边变径", true);
        calculate(a, "30", "10");
        assertEquals("20.00", label(a, "a1"));               // 底宽 − 变径
        assertEquals("28.28", label(a, "a2"));               // (底宽 − 变径) / sin45, cut to 2 places
        a = open("双边变径", true);
        calculate(a, "30", "10");
        assertEquals("10.00", label(a, "a1"));               // (底宽 − 变径) / 2
        assertEquals("14.14", label(a, "a3"));               // that / sin45
    }

    @Test
    public void funnelTakesItsTwoInputs() {
        CalculateClassicsActivity a = open("漏斗", true);
        calculate(a, "10", "40"); // 次桥架边高, 次桥架底宽
        assertEquals("40.00", label(a, "a1"));
        assertEquals("20.00", label(a, "a2"));
        assertEquals("10.00", label(a, "a3"));
        assertEquals("28.28", label(a, "b1")); // √(20² + 20²)
    }

    @Test
    public void rightAngle90TakesTheWidthAsBothCuts() {
        CalculateClassicsActivity a = open("90°直角水平", true);
        calculate(a, "20");
        assertEquals("20.00", label(a, "a1"));
        assertEquals("20.00", label(a, "a2"));
    }

    @Test
    public void expressionsAreEvaluatedFirst() {
        CalculateClassicsActivity a = open("单边变径", true);
        calculate(a, "15×2", "20÷2");
        assertEquals("30", a.et1.getText().toString());
        assertEquals("20.00", label(a, "a1"));
    }

    @Test
    public void missingInputShowsTheAppsMessage() {
        CalculateClassicsActivity a = open("单边变径", true);
        calculate(a, "", "10");
        assertTrue(lastDialogText().contains("桥架底宽(cm)不能为空"));
        assertEquals("**", label(a, "a1"));
    }

    @Test
    public void nonMemberGetsThePayTip() throws Exception {
        member(0);
        CalculateClassicsActivity a = open("单边变径", true);
        calculate(a, "30", "10");
        assertEquals("**", label(a, "a1"));
    }

    @Test
    public void withoutThePicturesNothingIsCalculated() {
        CalculateClassicsActivity a = open("单边变径", false);
        calculate(a, "30", "10");
        assertEquals("**", label(a, "a1"));
    }

    @Test
    public void dynamic3dUrlCarriesTheTypedValues() throws Exception {
        CalculateClassicsActivity a = open("单边变径", true);
        calculate(a, "30", "10");
        String code = BridgeShapeCodes.getShapeCode("单边变径");
        File model = new File(a.downLoadUtil.getStorageDir(), "models/d14/models/" + code + ".gltf");
        model.getParentFile().mkdirs();
        model.createNewFile(); // the d14 models were downloaded earlier
        a.ll_synamic3d.performClick();
        assertTrue(a.url, a.url.startsWith("http://localhost:8881/models/d14/index.html?name="));
        assertTrue(a.url, a.url.contains("&p_a=20.00&p_b=28.28"));
    }
}
