package com.valroro.qljsq.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.fragment.MainF;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.pay.PayTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.user.UserStore;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 仿成品 (MainF's bottom grid): each entry clicked in the grid as the app builds it, the screen it starts opened with
 * that intent, inputs typed, the result views or the labels drawn on the face pictures checked against the formula.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FunnelScreensTest.Labels.class)
public class FunnelScreensTest {
    static final String PHONE = "13900000010";

    /** Records the text the app draws on its bitmaps (the lengths written on the face pictures). */
    @Implements(Canvas.class)
    public static class Labels extends ShadowLegacyCanvas {
        static final List<String> drawn = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void goldMember() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device: the 3D files go there
        member(3);
        Labels.drawn.clear();
    }

    /** Signs in at the stand-in, has it set the membership state, keeps the person it answers with. */
    static void member(int state) throws Exception {
        String token = post("auth/login", null, "{\"phone\":\"" + PHONE + "\",\"code\":\"1234\"}")
                .getJSONObject("data").getString("token");
        Backend.setState(PHONE, state);
        Person p = new Gson().fromJson(post("person/info", token, "").getJSONObject("data").toString(), Person.class);
        p.setToken(token);
        UserStore.savePerson(p);
    }

    static JSONObject post(String path, String token, String body) throws Exception {
        Request.Builder r = new Request.Builder().url("https://www.calc-service.example/service/api/app/" + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        if (token != null) r.addHeader("token", token);
        return new JSONObject(new OkHttpClient().newCall(r.build()).execute().body().string());
    }

    MainA main;

    /** Clicks the bottom grid's entry at {@code position} in MainF and returns the intent it starts (null if none). */
    Intent grid(int position) {
        if (main == null) {
            main = Robolectric.buildActivity(MainA.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainF f = (MainF) main.fragments.get(0);
        RecyclerView.ViewHolder h = f.bottomAdapter.createViewHolder(f.bottomRecycler, position);
        f.bottomAdapter.bindViewHolder(h, position);
        shadowOf(main).clearNextStartedActivities();
        h.itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(int position, Class<T> screen) {
        Intent intent = grid(position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(List<EditText> fields, String... values) {
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static String f(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    static void assertDrawn(String title, String... labels) {
        for (String l : labels) assertTrue(title + " draws " + l + " in " + Labels.drawn, Labels.drawn.contains(l));
    }

    /** The hub's titles: grid position, inputs in the screen's field order, labels the drawn faces must carry. */
    @Test
    public void hubTitlesDrawTheirPanels() {
        double slant30 = 30 / Math.cos(Math.toRadians(45));
        Object[][] cases = {
                // 长 L, 宽 W, 高 H, 次桥架边高 E, 底宽 B: face height √((W−E)²+H²), corner √(face²+(L−B)²)
                {0, "漏斗左下(一)(左上弯通)", new String[]{"100", "60", "40", "30", "40"}, new String[]{"50.00", f(Math.sqrt(6100)), "100.00"}},
                {2, "漏斗右下(一)(右上弯通)", new String[]{"100", "60", "40", "30", "40"}, new String[]{"50.00", f(Math.sqrt(6100)), "100.00"}},
                // 高 a (or 斜边 a/cos45), 底宽 b: b, a+b, 斜边
                {9, "右上活弯(右下弯通)", new String[]{"30", "", "40"}, new String[]{"40.00", "70.00", f(slant30)}},
                {10, "左上活弯(左下弯通)", new String[]{"30", "", "40"}, new String[]{"40.00", "70.00", f(slant30)}},
                // 高(上), 斜边, 底宽(上), 长, 宽, 高(下), 边高(下), 底宽(下): lower face √((宽−边高)²+高²)
                {11, "左上下漏斗(垂直右三通)", new String[]{"30", "", "40", "100", "60", "40", "30", "40"}, new String[]{"50.00", f(slant30)}},
                {12, "右上下漏斗(垂直左三通)", new String[]{"30", "", "40", "100", "60", "40", "30", "40"}, new String[]{"50.00", "70.00"}},
                // 高, 斜边, 边高/底宽 c: c, 2·高+c, 斜边
                {13, "横竖三通(立边三通)", new String[]{"30", "", "40"}, new String[]{"40.00", "100.00", f(slant30)}},
                {14, "上三通计算(下边三通)", new String[]{"30", "", "40"}, new String[]{"40.00", "100.00", f(slant30)}},
                {15, "90°上弯(垂直下弯)", new String[]{"30"}, new String[]{"30.00", f(slant30)}},
        };
        for (Object[] c : cases) {
            CalculateFangChengPinActivity a = open((Integer) c[0], CalculateFangChengPinActivity.class);
            assertEquals(c[1], text(a.tv_title));
            Labels.drawn.clear();
            type(a.editTextList, (String[]) c[2]);
            a.btnC.performClick();
            assertDrawn((String) c[1], (String[]) c[3]);
            assertEquals(View.VISIBLE, a.ll_result.getVisibility());
        }
    }

    /** 漏斗左下(二)/右下(二): 次桥架边高 A, 底宽 B → top A+B, 2A and 1.414A on the result picture. */
    @Test
    public void hubSecondaryFunnelsFillTheirResultLabels() {
        CalculateFangChengPinActivity left = open(1, CalculateFangChengPinActivity.class);
        type(left.editTextList, "10", "20");
        left.btnC.performClick();
        app.calc.bridge.SecondaryBridgeCalc l = (app.calc.bridge.SecondaryBridgeCalc) left.baseFangSF;
        assertEquals("30.00", text(l.textViews.get("frontTopWidth1")));
        assertEquals("20.00", text(l.textViews.get("leftWidth")));
        assertEquals("14.14", text(l.textViews.get("rightHeight")));

        CalculateFangChengPinActivity right = open(3, CalculateFangChengPinActivity.class);
        assertEquals("漏斗右下(二)(右上弯通)", text(right.tv_title));
        type(right.editTextList, "10", "20");
        right.btnC.performClick();
        app.calc.bridge.TrestleFrontCalc r = (app.calc.bridge.TrestleFrontCalc) right.baseFangSF;
        assertEquals("30.00", text(r.resultViews.get("frontTopWidth1")));
        assertEquals("14.14", text(r.resultViews.get("leftHeight")));
    }

    @Test
    public void hubMissingInputShowsTheAppsMessage() {
        CalculateFangChengPinActivity a = open(15, CalculateFangChengPinActivity.class);
        a.btnC.performClick();
        assertTrue(dialogText().contains("高不能为空"));
    }

    /** Below state 3 without credit the grid opens nothing and offers the packages. */
    @Test
    public void gridRefusesNonMembers() throws Exception {
        member(1);
        assertEquals(null, grid(4));
        assertTrue(dialogText().contains("才能使用此仿成品计算哦"));
    }

    /** 正漏斗(一): 长 L, 宽 W, 边高 E, 底宽 B, 高 H → side face √(H²+((L−B)/2)²), front face √(H²+((W−E)/2)²). */
    @Test
    public void tiXing() {
        TiXingActivity a = open(4, TiXingActivity.class);
        a.mEt11.setText("100");
        a.mEt1.setText("60");
        a.mEt2.setText("20");
        a.mEt22.setText("40");
        a.mEtXl.setText("40");
        a.btnC.performClick();
        assertEquals("100.00", text(a.tv_results.get("length")));
        assertEquals("50.00", text(a.tv_results.get("height1")));
        assertEquals(f(Math.sqrt(500)), text(a.tv_results.get("height3")));
        assertDrawn("正漏斗(一)", f(Math.sqrt(2000)), "50.00");
        a.mEt11.setText("0"); // crashed on the infinite drop
        a.btnC.performClick();
        assertTrue(dialogText().contains("长不能为0"));
    }

    /** 正漏斗(二): edge height A, bottom width B → total B+2A, width 2A, slant 1.414A, e = √(A²+(A/2)²). */
    @Test
    public void tiXing2() {
        TiXing2Activity a = open(5, TiXing2Activity.class);
        assertEquals("正漏斗(二)", ((MainBean) a.getIntent().getSerializableExtra("mainBean")).getMainTitle());
        a.sideHeightEdit.setText("10");
        a.bottomWidthEdit.setText("20×2");
        a.confirmButton.performClick();
        assertEquals("40", text(a.bottomWidthEdit));
        assertEquals("60.00", text(a.labelViews.get("length")));
        assertEquals("20.00", text(a.labelViews.get("width")));
        assertEquals("14.14", text(a.labelViews.get("height1")));
        assertEquals("11.18", text(a.labelViews.get("height3")));
    }

    @Test
    public void tiXing2MissingInputShowsTheAppsMessage() {
        TiXing2Activity a = open(5, TiXing2Activity.class);
        a.sideHeightEdit.setText("10");
        a.confirmButton.performClick();
        assertTrue(dialogText().contains("请输入次桥架底宽"));
    }

    /** 垂直漏斗(一), no vertical face ticked: front √(((L−B)/2)²+H²), side √(((W−E)/2)²+H²). */
    @Test
    public void tiChui() {
        TiChuiActivity a = open(6, TiChuiActivity.class);
        a.lengthInput.setText("100");
        a.widthInput.setText("60");
        a.sideHeightInput.setText("20");
        a.bottomWidthInput.setText("40");
        a.heightInput.setText("40");
        a.confirmButton.performClick();
        assertEquals("50.00", text(a.resultViews.get("height1")));
        assertEquals(f(Math.sqrt(2000)), text(a.resultViews.get("frontHeight")));
        assertDrawn("垂直漏斗(一)", "50.00", f(Math.sqrt(2000)));
    }

    /** 垂直漏斗(二): 边高 A, 底宽 B → C = B+2A, 2A, D = 1.414A, back A. */
    @Test
    public void tiChui2() {
        TiChui2Activity a = open(7, TiChui2Activity.class);
        a.et_bianGao.setText("10");
        a.et_diXin.setText("20");
        a.btnConfirm.performClick();
        assertEquals("40.00", text(a.calculateResultMap.get("length")));
        assertEquals("14.14", text(a.calculateResultMap.get("height1")));
        assertEquals("10.00", text(a.calculateResultMap.get("backHeight")));
    }

    /** Static 3D: the app's own page (assets/d8) with the shape's model. */
    @Test
    public void hubStatic3DOpensTheAppsPage() throws Exception {
        CalculateFangChengPinActivity a = open(0, CalculateFangChengPinActivity.class);
        a.ll_d3.performClick();
        String url = shadowOf(a.forum_context).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/d8/index.html?model="));
        a.getAssets().open("d8/index.html").close();
    }

    /** Dynamic 3D: web token, d13 bundle and model downloaded from the stand-in, the page opened with the results. */
    @Test
    public void hubDynamic3DCarriesTheResults() throws Exception {
        CalculateFangChengPinActivity a = open(1, CalculateFangChengPinActivity.class);
        type(a.editTextList, "10", "20");
        a.btnC.performClick();
        a.halfscreenD3LL.performClick();
        PayTest.waitFor(() -> shadowOf(a.forum_context).getLastLoadedUrl() != null);
        String url = shadowOf(a.forum_context).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, new File(a.getSDKPathPublic(), "models/d13/models/42漏斗左下_主桥架.gltf").exists());
        assertTrue(url, url.startsWith("file://" + a.getSDKPathPublic() + "/models/d13/index.html?name="));
        assertTrue(url, url.contains("&p_a=30.00&p_b=20.00&p_c=10.00&p_d=14.14"));
    }

    /** 偏心漏斗: A, B, 边高, 底宽, offsets X, Y, 高 H → faces √((A/2−边高/2+Y)²+H²) and √((B/2−底宽/2+X)²+H²). */
    @Test
    public void tiPian() {
        TiPianActivity a = open(8, TiPianActivity.class);
        a.mEt1.setText("100");
        a.mEt11.setText("60");
        a.mEt2.setText("40");
        a.mEt22.setText("20");
        a.mEt3.setText("5");
        a.mEt33.setText("10");
        a.mEtXl.setText("40");
        a.btnC.performClick();
        assertDrawn("偏心漏斗", f(Math.sqrt(3200)), f(Math.sqrt(2225)));
        // the front face is drawn at the screen's scale of B: gap and height alike
        int w = a.getResources().getDisplayMetrics().widthPixels;
        android.graphics.Bitmap front = ((android.graphics.drawable.BitmapDrawable) a.mTiImg1.getDrawable()).getBitmap();
        assertEquals(20 + Math.sqrt(3200) / 60 * w, front.getHeight(), 1);
    }

    /** 偏心漏斗: a keypad expression in A, then focus moves on: the Y range hint uses its value. */
    @Test
    public void tiPianExpressionLeftByFocus() {
        TiPianActivity a = open(8, TiPianActivity.class);
        a.mEt2.setText("4");
        a.mEt1.requestFocus();
        a.mEt1.setText("5×2");
        a.mEt2.requestFocus();
        assertEquals("Y的取值范围：-3.0~3.0", text(a.yTv));
    }
}
