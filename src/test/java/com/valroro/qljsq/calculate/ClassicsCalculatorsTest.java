package com.valroro.qljsq.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valroro.qljsq.adapter.MainAdapter;
import com.valroro.qljsq.adapter.MainHolder;
import com.valroro.qljsq.bean.MainBean;

import com.google.gson.Gson;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.more.MoreA;
import com.valroro.qljsq.pay.PayTest;
import app.home.MainFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        phoneStorage();
    }

    /** Leaves no downloaded pictures or models behind for the next test class. */
    @After
    public void noDownloads() {
        File dir = DownLoadUtil.getInstance(RuntimeEnvironment.getApplication()).getStorageDir();
        if (dir != null) deleteAll(dir);
    }

    /** DownLoadUtil (made once, at the first test's App start) resolves its folder for this test's storage. */
    static void phoneStorage() {
        DownLoadUtil util = DownLoadUtil.getInstance(RuntimeEnvironment.getApplication());
        util.storageDir = util.getStorageDir();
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

    static ActivityController<CalculateClassicsActivity> screen;

    /** Opens the title through MainF's tool grid (MainAdapter, classics mode); the result pictures count as downloaded when {@code pictures}. */
    static CalculateClassicsActivity open(String title, boolean pictures) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File results = new File(DownLoadUtil.getInstance(host).getStorageDir(), "calculateResult");
        if (pictures) results.mkdirs(); else deleteAll(results);
        List<MainBean> beans = new ArrayList<>();
        for (String t : host.getResources().getStringArray(R.array.string_array_tool_entries)) {
            MainBean b = new MainBean();
            b.setTitle(t);
            beans.add(b);
        }
        MainAdapter grid = new MainAdapter(host, beans, true, false);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 3));
        MainHolder h = (MainHolder) grid.onCreateItemViewHolder(list, 0);
        int pos = 0;
        while (pos < beans.size() && !beans.get(pos).getTitle().equals(title)) pos++;
        if (pos == beans.size()) return start(host, title); // reached from MoreA only
        grid.bindHolder(h, pos);
        h.itemView.performClick();
        screen = Robolectric.buildActivity(CalculateClassicsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return screen.get();
    }

    static CalculateClassicsActivity start(AppCompatActivity host, String title) {
        CalculateClassicsActivity.startCalculateClassicsActivity(host, title, 0);
        return Robolectric.buildActivity(CalculateClassicsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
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

    static String r(double v) { return new java.text.DecimalFormat("0.00").format(v); } // dToCM
    static String t(double v) { return r(Math.floor(v * 100) / 100); }                   // formatValue (cut)
    static double sin(double deg) { return Math.sin(Math.toRadians(deg)); }
    static double cos(double deg) { return Math.cos(Math.toRadians(deg)); }
    static String[] in(String... v) { return v; }

    /** Slope bends: 爬高 h, 角度 θ, 边高 w, 总长 → 斜边 h/sinθ, 起弯 总长 − h/tanθ, 切口 2w·tan(θ/2). */
    static final Object[] SLOPE = {in("30", "30", "10", "100"), "xiebian", r(30 / sin(30)), "qiwan", r(100 - 30 / tan(30)), "qiekou1", r(2 * 10 * tan(15))};
    /** 45°组90°: A, C, 宽/边高 w, 总长 → C = A/cos45, 起弯 总长 − A (− w for 内角), 切口 2w·tan22.5. */
    static Object[] deg45(int qiwan) {
        return new Object[]{in("20", "", "10", "100"), "xiebian", r(20 / cos(45)), "qiwan", r(qiwan), "qiekou1", r(2 * 10 * tan(22.5))};
    }
    /** 30° / 22.5°组90°: A, w, 总长 → 斜边 14.6A/20 or 19.5A/40, 起弯 总长 − A − w, 切口 2w·tan(θ/2). */
    static Object[] deg(double xiebian, double cut) {
        return new Object[]{in("20", "10", "100"), "xiebian", r(xiebian), "qiwan", "70.00", "qiekou1", r(2 * 10 * tan(cut / 2))};
    }
    /** 抱梁/过桥/过柱: A左, A右, 角度左, 角度右, 边高, 梁宽/柱宽 → 斜边 A左/sin(角度左). */
    static Object[] beam(String widthKey) {
        return new Object[]{in("30", "30", "30", "30", "10", "20", ""), "xiebian1", t(30 / sin(30)), widthKey, "20.00"};
    }
    static final Object[] TEE = {in("10", "40", "100"), "b1", t(Math.sqrt(2) * 10), "a3", "40.00"}; // 边高, 底宽, 总长
    static final Object[] RIGHT90 = {in("20"), "a1", "20.00", "a2", "20.00"};
    /** 斜上/斜下三通: 舌长, 斜边, 角度, 边高 H, 底宽, 登高/下坡 A, 总长 → 切口 2H·tan(θ/2), 大斜边 A/sinθ − 舌长. */
    static final Object[] SKEW_TEE = {in("10", "20", "30", "10", "40", "50", "200"), "cutLen", r(2 * 10 * tan(15)), "largeHyp", r(50 / sin(30) - 10), "bottomLen", "40.00"};
    static final Object[] SKEW_TEE2 = {in("10", "10", "40", "10", "20", "", "", "30"), "cutLen", r(2 * 10 * tan(15)), "bottomLen", "40.00"};

    /** The 32 titles of MainF's tool grid: title, calculator, typed values, then label → text pairs. */
    static final Object[][] GRID = {
            {"爬坡", "CutSlopeCalc", SLOPE}, {"下坡", "SlopeCalculator", SLOPE},
            {"左平移", "ClassicBridgeSolver", SLOPE}, {"右平移", "RightTriangleSolver", SLOPE},
            {"45°组90°(水平)内角", "HorizontalBraceCalc", deg45(70)}, {"45°组90°(水平)外角", "HorizontalFlashingCalc", deg45(80)},
            {"45°组90°(下翻)内角", "SlantedFrameCalculator", deg45(70)}, {"45°组90°(下翻)外角", "ClassicsCalculator", deg45(80)},
            {"45°组90°(上翻)外角", "BevelCutCalc", deg45(80)}, {"45°组90°(上翻)内角", "ClassicsBridgeCalculator", deg45(70)},
            {"30°组90°(水平)", "ClassicsBridgeCalc", deg(14.6 * 20 / 20, 30)}, {"30°组90°(下翻)", "MainBridgeCalc", deg(14.6 * 20 / 20, 30)},
            {"30°组90°(上翻)", "SlopeLengthCalc", deg(14.6 * 20 / 20, 30)}, {"22.5°组90°(水平)", "ClassicsCalculator2", deg(19.5 * 20 / 40, 22.5)},
            {"22.5°组90°(下翻)", "SlopeCalculator2", deg(19.5 * 20 / 40, 22.5)}, {"22.5°组90°(上翻)", "ClassicsCalculation", deg(19.5 * 20 / 40, 22.5)},
            {"抱梁", "BridgeCalculator", beam("liangkuan")}, {"过桥", "BridgeClassicsPage", beam("liangkuan")},
            {"过柱", "SkewCutCalculator", beam("zhukuan")},
            {"过墙", "SlantBridgeCalc", new Object[]{in("20", "10", "100"), "xiebian", r(20 / cos(45)), "qiwan", "80.00", "qiekou1", r(2 * 10 * tan(22.5))}},
            {"漏斗", "SecondBridgeCalc", new Object[]{in("10", "40"), "a1", "40.00", "a2", "20.00", "a3", "10.00", "b1", t(Math.hypot(20, 20))}},
            {"单边变径", "SingleSideCalc", new Object[]{in("30", "10"), "a1", "20.00", "a2", t(20 / sin(45))}},
            {"双边变径", "BothSidesReducerCalculator", new Object[]{in("30", "10"), "a1", "10.00", "a3", t(10 / sin(45))}},
            {"水平90°变径", "ClassicCalculator", new Object[]{in("10", "40", "30"), "a3", "10.00", "a4", t(10 * 1.414), "b2", "10.00"}},
            {"下翻(一)(垂直90°)", "VerticalBracing90Calc", new Object[]{in("10", "40"), "a1", t(10 + 40 / 2), "a4", t(40 * 0.707)}},
            {"下翻(二)(垂直90°)", "HeightCalc", new Object[]{in("10", "40", "20"), "a1", t(10 + 20 / Math.sqrt(2)), "a5", t(20 / Math.sqrt(2))}},
            {"水平90°", "ClassicsCalc", new Object[]{in("10", "40"), "a2", "40.00", "a5", t(Math.sqrt(2 * 10 * 10))}},
            {"垂直三通", "TripleVerticalBracingCalc", TEE}, {"三四通", "BridgeFrameCalculator", TEE},
            {"90°直角上翻", "FanBracing90Calc", RIGHT90}, {"90°直角水平", "HorizontalBridgeCalc", RIGHT90},
            {"90°直角下翻", "SimpleBridgeCalc", RIGHT90},
    };

    /** The ten titles only MoreA's 高级计算 list opens (name, subName as in calculatelist_old.json). */
    static final Object[][] MORE = {
            // 间距, 角度, 次桥架底宽 → 开口 底宽/sinθ, 斜边 间距/sinθ, 切口 2·底宽·tan(θ/2)
            {"Y三通", "", "SecondBridgeCalc2", new Object[]{in("10", "30", "20"), "kaikou", t(20 / sin(30)), "xiebian", t(10 / sin(30)), "qiekou", t(2 * 20 * tan(15))}},
            {"斜上三通", "", "SantongCalcTask", SKEW_TEE}, {"斜下三通", "(一)", "SantongXiexiaCalculator", SKEW_TEE},
            {"斜下三通", "(二)", "SkewThreeWayPresenter", SKEW_TEE2}, {"斜下三通", "(三)", "BevelTeeCalculator", SKEW_TEE2},
            // 下坡, 角度 (fixed 45), 次桥架变高, 次桥架底宽 typed as an expression
            {"斜下三通", "(四)", "InclineCalculator", new Object[]{in("100", "45", "10", "2×10"), "zck", "20.00",
                    "qiekou", t(2 * 10 / tan(67.5)), "xiebian", t(100 / sin(45) - 10 / sin(45))}},
            // 边高, 宽, 角度 (under 90 taken as 180 − θ), no 斜边: 斜边 = sin(θ'/2)·(宽 | 边高)/2
            {"水平任意角", "", "ArbitraryAngleCalc", new Object[]{in("10", "40", "60", ""), "xb", r(sin(60) * 40 / 2), "xlx01", r(40 / tan(60) + sin(60) * 40 / 2 / 2 / sin(60))}},
            {"下翻任意角", "", "ArchAngleCalc", new Object[]{in("10", "40", "60", ""), "xb", r(sin(60) * 10 / 2), "xlx01", r(10 / tan(60) + sin(60) * 10 / 4 / sin(60))}},
            {"转弯上坡一体", "", "BridgeCalculator2", new Object[]{in("10", "40", "60"), "jdxl", r(10 / tan(60) * 2), "cl", r(10 * Math.sqrt(2)), "xl", r(40 - 10 / tan(60))}},
            {"转弯下坡一体", "", "TurnSlopeCalc", new Object[]{in("10", "40", "30"), "jdxl", r(2 * 10 / tan(75)), "xb", r(10 / cos(30)), "wxb01", r(10 * cos(30))}},
    };

    static void check(CalculateClassicsActivity a, String title, String calculator, Object[] row) {
        assertEquals(title, a.tv_title.getText().toString());
        assertEquals(title, calculator, a.baseSF.getClass().getSimpleName());
        calculate(a, (String[]) row[0]);
        for (int i = 1; i < row.length; i += 2) assertEquals(title + " " + row[i], row[i + 1], label(a, (String) row[i]));
        assertEquals(title, View.VISIBLE, a.ll_result.getVisibility());
        assertTrue(title, a.isFinishing()); // the signature check refused; the screen Robolectric keeps goes on
    }

    @Test
    public void everyGridTitleOpensAndComputesItsFormula() {
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.string_array_tool_entries);
        assertEquals(GRID.length, titles.length);
        for (int i = 0; i < GRID.length; i++) {
            assertEquals(GRID[i][0], titles[i]);
            check(open(titles[i], true), titles[i], (String) GRID[i][1], (Object[]) GRID[i][2]);
        }
    }

    /** One triangle value only (右平移, 左平移), an angle of 0 (左平移, 下坡, 爬坡), the total cleared (内角, 上翻外角), 变径 as large as 底宽: the message, no made-up or old results. */
    @Test
    public void gridTitlesRefuseIncompleteInputAndDropAnOldBendPoint() {
        CalculateClassicsActivity a = open("右平移", true);
        calculate(a, "30", "", "10", "100");
        assertTrue(lastDialogText().contains("至少有两个参数"));
        assertEquals("**", label(a, "xiebian"));
        a = open("左平移", true);
        calculate(a, "30", "", "10", "100");
        assertTrue(lastDialogText().contains("至少有两个参数"));
        assertEquals("**", label(a, "xiebian"));
        calculate(a, "30", "0", "10", "");
        assertTrue(lastDialogText().contains("角度不能为0"));
        a = open("下坡", true);
        calculate(a, "30", "0", "10", "");
        assertTrue(lastDialogText().contains("角度不能为0"));
        a = open("爬坡", true);
        calculate(a, "30", "0", "10", "100");
        assertTrue(lastDialogText().contains("角度不能为0"));
        assertEquals("**", label(a, "xiebian"));
        a = open("45°组90°(下翻)内角", true);
        calculate(a, "20", "", "10", "100");
        calculate(a, "20", "", "10", "");
        assertEquals("**", label(a, "qiwan"));
        a = open("45°组90°(上翻)外角", true);
        calculate(a, "20", "", "10", "100");
        calculate(a, "30", "", "10", "");
        assertEquals("**", label(a, "qiwan"));
        for (String title : new String[]{"单边变径", "双边变径"}) {
            a = open(title, true);
            calculate(a, "30", "30");
            assertTrue(title, lastDialogText().contains("变径(cm)不能大于桥架底宽(cm)"));
            assertEquals(title, "**", label(a, "a1"));
        }
    }

    /** 下翻(二): a lone '.' typed into 底宽 hides the slope range hint instead of crashing. */
    @Test
    public void loneDotInWidthDoesNotCrash() {
        CalculateClassicsActivity a = open("下翻(二)(垂直90°)", true);
        a.et11.setText(".");
        assertEquals(View.GONE, a.switchTipsTv.getVisibility());
    }

    @Test
    public void moreOnlyTitlesOpenFromMoreAAndCompute() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MoreA.launch(host); // as MainF's 更多 does
        MoreA more = Robolectric.buildActivity(MoreA.class, shadowOf(host).getNextStartedActivity()).setup().get();
        MainFragment f = (MainFragment) more.fragments.get(0);
        new File(DownLoadUtil.getInstance(host).getStorageDir(), "calculateResult").mkdirs();
        for (Object[] row : MORE) {
            String title = row[0] + (String) row[1];
            List<MainBean> beans = f.advancedAdapter.beans;
            int i = 0;
            while (!(beans.get(i).getTitle().equals(row[0]) && beans.get(i).getSubTitle().equals(row[1]))) i++;
            RecyclerView.ViewHolder h = f.advancedAdapter.createViewHolder(f.advancedList, f.advancedAdapter.getItemViewType(i));
            f.advancedAdapter.bindViewHolder(h, i);
            h.itemView.performClick();
            Intent intent = shadowOf(more).getNextStartedActivity();
            check(Robolectric.buildActivity(CalculateClassicsActivity.class, intent).setup().get(), title, (String) row[2], (Object[]) row[3]);
        }
    }

    /** 斜上三通 without 总长 shows no negative bend length; 斜下三通(二) shows each side height on its own label. */
    @Test
    public void teesShowTheirOwnValuesWithoutATotal() {
        CalculateClassicsActivity a = open("斜上三通", true);
        calculate(a, "10", "20", "30", "10", "40", "50", "");
        assertEquals("0.00", label(a, "bendLen"));
        a = open("斜下三通(二)", true);
        calculate(a, "15", "10", "40", "10", "20", "", "", "30");
        assertEquals("15.00", label(a, "secH01"));
        assertEquals("10.00", label(a, "secH02"));
    }

    /** 切换计算: 爬高, 角度, 斜边, 底边 — any two give the rest; here 爬高 30 and 底边 40. */
    @Test
    public void switchTakesAnyTwoOfTheFourSlopeValues() {
        CalculateClassicsActivity a = open("爬坡", true);
        a.ll_change.performClick();
        assertEquals(View.VISIBLE, a.llWN.getVisibility());
        calculate(a, "30", "", "", "40", "10", "100"); // 爬高, 角度, 斜边, 底边, 边高, 总长
        assertEquals(r(Math.hypot(30, 40)), label(a, "xiebian"));
        assertEquals("60.00", label(a, "qiwan")); // 总长 − 底边
        assertEquals(r(2 * 10 * Math.tan(Math.atan(30.0 / 40) / 2)), label(a, "qiekou1"));
        a.ll_change.performClick();
        assertEquals(View.GONE, a.llWN.getVisibility());
        assertEquals(4, a.editTextList.size());
    }

    /** Leaving the screen remembers the typed values; the next visit of the same title shows them again. */
    @Test
    public void typedValuesAreRememberedPerTitle() {
        CalculateClassicsActivity a = open("抱梁", true);
        calculate(a, "30", "31", "32", "33", "10", "20", "200");
        screen.pause();
        a = open("抱梁", true);
        assertEquals("30", a.et1.getText().toString());
        assertEquals("20", a.et33.getText().toString());
        assertEquals("200", a.et4.getText().toString());
        assertEquals("", open("过桥", true).et1.getText().toString());
    }

    @Test
    public void favouriteIsKeptUntilRemoved() {
        CalculateClassicsActivity a = open("过墙", true);
        a.ll_collection.performClick();
        assertEquals("已设常用", open("过墙", true).tv_collection.getText().toString());
        a.ll_collection.performClick();
        assertEquals("设为常用", open("过墙", true).tv_collection.getText().toString());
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
        CalculateClassicsActivity a = open("单边变径", true);
        member(0);
        calculate(a, "30", "10");
        assertTrue(lastDialogText().contains("购买黄金会员才能进行计算哦"));
        assertEquals("**", label(a, "a1"));
    }

    @Test
    public void withoutThePicturesNothingIsCalculated() throws Exception {
        CalculateClassicsActivity a = open("单边变径", false);
        calculate(a, "30", "10");
        assertEquals("**", label(a, "a1"));
        // The tap starts their download; it ends here, not in the next test, whose dialogs it would show.
        awaitDownload(new File(a.downLoadUtil.getStorageDir(), "calculateResult"));
    }

    static void awaitDownload(File f) throws InterruptedException {
        PayTest.waitFor(() -> f.exists() && !DownLoadUtil.isDownloading);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** 切图3D (static, d7 pages): the model of the title (22.5°组90°(水平) is 1005) with the computed values. */
    @Test
    public void static3dCutViewLoadsTheTitlesModelWithItsValues() throws Exception {
        grantStorage();
        CalculateClassicsActivity a = open("22.5°组90°(水平)", true);
        calculate(a, "20", "10", "100");
        File page = new File(a.downLoadUtil.getStorageDir(), "models/d7/index.html");
        page.getParentFile().mkdirs();
        page.createNewFile(); // the d7 pages were downloaded earlier
        a.ll_qie3d.performClick();
        assertTrue(a.url, a.url.startsWith("http://localhost:8881/models/d7/index.html?name=1005&qw1=70.00&qk1="
                + r(2 * 10 * tan(11.25))));
    }

    /** 动态3D: the first tap downloads the d14 bundle from the stand-in, the second opens the title's model with the typed values. */
    @Test
    public void dynamic3dDownloadsItsModelThenOpensWithTheTypedValues() throws Exception {
        grantStorage();
        CalculateClassicsActivity a = open("单边变径", true);
        calculate(a, "30", "10");
        a.ll_synamic3d.performClick();
        File model = new File(a.downLoadUtil.getStorageDir(), "models/d14/models/" + BridgeShapeCodes.getShapeCode("单边变径") + ".gltf");
        awaitDownload(model);
        a.ll_synamic3d.performClick();
        assertTrue(a.url, a.url.startsWith("http://localhost:8881/models/d14/index.html?name="));
        assertTrue(a.url, a.url.contains("&p_a=20.00&p_b=28.28"));
    }
}
