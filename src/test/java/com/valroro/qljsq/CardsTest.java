/*
 * Drives the app's calculator screens under Robolectric and checks their results. Each test builds
 * one activity with `open`, giving an optional "type" extra. It then enters values with `type`,
 * which presses buttons on the screen's own CalculatorView instead of calling setText. It presses
 * the keypad's confirm key, drains the main looper and reads result TextViews, or the latest
 * dialog and toast text through `message`. Before each test, UserStore holds a person with state
 * 0. Tests that need a membership call `member` before `open`, so the screen sees the stored
 * person returned over HTTP.
 */
package com.valroro.qljsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.yan.newcalulator.MyCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.user.UserStore;
import backend.Backend;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/** MainF's calculator cards: each screen opened with the intent its card builds, typed on its keypad, computed. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void login() {
        Person p = new Person();
        // State 0 is what the membership-refusal tests rely on; `member` replaces this person when
        // a test needs another state.
        p.setState(0);
        UserStore.savePerson(p);
    }

    /** Signs in on the backend stand-in, sets the membership state there (its test call) and keeps the person it answers. */
    static void member(int state) throws Exception {
        // The backend must be running before the login requests below.
        Backend.start();
        // The first answer is thrown away; logging in again after setState means the stored Person
        // carries the new state.
        login("13900000007");
        Backend.setState("13900000007", state);
        // fastjson maps the org.json "data" object, re-serialised to a string, onto Person.
        UserStore.savePerson(JSON.parseObject(login("13900000007").toString(), Person.class));
    }

    /**
     * Posts the phone and a fixed code as a JSON body built by concatenation, blocks on the call,
     * and returns the "data" object; a missing "data" key throws JSONException.
     */
    static JSONObject login(String phone) throws Exception {
        Request r = new Request.Builder().url("https://www.calc-service.example/service/api/app/auth/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"phone\":\"" + phone + "\",\"code\":\"1234\"}")).build();
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string()).getJSONObject("data");
    }

    static <T extends Activity> T open(Class<T> c, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // With type 0 or less the extra is absent, so the screen falls back to whatever default it
        // uses.
        if (type > 0) i.putExtra("type", type);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Depth-first search in child index order that may return the root itself; the first match
     * wins and null means none.
     */
    static <V> V find(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V r = find(((ViewGroup) v).getChildAt(i), c);
            if (r != null) return r;
        }
        return null;
    }

    /** Focuses the field (which binds the keypad to it) and presses the keypad's keys. */
    static void type(Activity a, int field, String keys) {
        EditText e = a.findViewById(field);
        CalculatorView kp = find(a.getWindow().getDecorView(), CalculatorView.class);
        // The field's focus listener is what binds the keypad to this field.
        e.requestFocus();
        // requestFocus fires no focus change when the field already has focus, so a keypad still
        // bound elsewhere is rebound by calling the listener directly.
        if (kp.editText != e) e.getOnFocusChangeListener().onFocusChange(e, true); // already focused at start
        for (char ch : keys.toCharArray()) {
            // Operator characters map to their buttons and anything else is indexed as a digit by
            // ch - '0'. For example, "2×5" clicks btn_2, btn_multiply and btn_5; any character
            // outside these throws ArrayIndexOutOfBoundsException.
            int id = ch == '.' ? R.id.btn_decimal : ch == '+' ? R.id.btn_add : ch == '-' ? R.id.btn_subtract
                    : ch == '×' ? R.id.btn_multiply : ch == '÷' ? R.id.btn_divide
                    : new int[]{R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9}[ch - '0'];
            // The key is looked up inside the keypad, so input travels through the keypad's own
            // handling into the bound field.
            kp.findViewById(id).performClick();
        }
    }

    /** The keypad's own confirm key (it clicks the screen's calculate button). */
    static void confirm(Activity a) {
        find(a.getWindow().getDecorView(), CalculatorView.class).findViewById(R.id.btn_confirm).performClick();
        // Draining the looper runs posted work, so results, dialogs and toasts exist before any
        // assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        // EditText is a TextView, so this also reads what a field holds after the screen rewrites
        // it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the latest message dialog, or of the latest toast. */
    static String message() {
        // Idle first, because dialogs shown through posted work would otherwise be missed.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null) collect(d.getWindow().getDecorView(), sb);
        // The text is returned as dialog text, then "|", then toast text, so a contains check can
        // match either source.
        return sb + "|" + ShadowToast.getTextOfLatestToast();
    }

    static void collect(View v, StringBuilder sb) {
        // Pre-order walk; every TextView, including EditTexts and buttons, adds its text followed
        // by a space.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void bend() {
        BendActivity a = open(BendActivity.class, 0);
        type(a, R.id.total_length_input, "100");
        // The product is typed as an expression; the assertion at the end shows the field holding
        // its value 10.0 after confirm.
        type(a, R.id.side_height_input, "2×5");
        type(a, R.id.input_angle, "45");
        type(a, R.id.input_bend_radius, "10");
        confirm(a);
        // Worked numbers: tan22.5° ≈ 0.4142, so the cut is 20·0.4142 = 8.28 with half 4.14. The
        // total is 100 − 14.14 − 8.28 + 10 = 87.57.
        String r = text(a, R.id.result_view);
        // cut 2·10·tan22.5 = 8.28, base 10/tan45, slant 10/sin45, 100 − 14.14 − 8.28 + 10
        assertTrue(r, r.contains("切口=8.28cm4.14cm") && r.contains("底边=10.00cm") && r.contains("斜边=14.14cm") && r.contains("翻弯总长=87.57cm"));
        assertEquals("10.0", text(a, R.id.side_height_input));
    }

    @Test
    public void bendRejectsRightAngle() {
        BendActivity a = open(BendActivity.class, 0);
        type(a, R.id.total_length_input, "100");
        type(a, R.id.side_height_input, "10");
        type(a, R.id.input_angle, "90");
        type(a, R.id.input_bend_radius, "10");
        confirm(a);
        // An angle of exactly 90 is refused, and the result view stays empty.
        assertTrue(message().contains("角度不能大于90°"));
        assertEquals("", text(a, R.id.result_view));
    }

    @Test
    public void bendRejectsUnfinishedExpression() {
        BendActivity a = open(BendActivity.class, 0);
        type(a, R.id.total_length_input, "100");
        type(a, R.id.side_height_input, "10+");
        type(a, R.id.input_angle, "45");
        // Both the trailing operator and the division by zero are present; either is enough for
        // the expression message, and nothing is computed.
        type(a, R.id.input_bend_radius, "10÷0");
        confirm(a);
        assertTrue(message().contains("算式有误"));
        assertEquals("", text(a, R.id.result_view));
    }

    @Test
    public void matikou() {
        MatikouActivity a = open(MatikouActivity.class, 0);
        type(a, R.id.et_offset, "30");
        type(a, R.id.et_height, "40");
        type(a, R.id.et_base, "10");
        confirm(a);
        String r = text(a, R.id.stv_result);
        // hypotenuse √(30²+40²), angle atan(40/30), red line 10/sin53.13°, cut 2·10·tan26.57°
        assertTrue(r, r.contains("斜边=50.00cm") && r.contains("角度=53.13度") && r.contains("红线长度=12.5cm") && r.contains("切口=10.00cm"));
    }

    @Test
    public void matikouRejectsZeroAngle() {
        MatikouActivity a = open(MatikouActivity.class, 0);
        // Only the angle and the base are typed.
        type(a, R.id.et_angle, "0");
        type(a, R.id.et_base, "10");
        confirm(a);
        assertTrue(message().contains("角度不能为0"));
        assertEquals("", text(a, R.id.stv_result));
    }

    @Test
    public void gap() {
        GapActivity a = open(GapActivity.class, 0);
        type(a, R.id.et_hypotenuse, "50");
        type(a, R.id.et_height, "30");
        type(a, R.id.et_sideorwidth, "10");
        confirm(a);
        String r = text(a, R.id.tv_result);
        // angle asin(30/50) = 36.87°, cut 2·10·tan18.43° = 6.67
        assertTrue(r, r.contains("角度=36.87°") && r.contains("切口=6.67cm3.33cm"));
    }

    @Test
    public void gapNeedsHypotenuseAboveHeight() {
        GapActivity a = open(GapActivity.class, 0);
        // A hypotenuse equal to the height is refused, so the check is strictly greater.
        type(a, R.id.et_hypotenuse, "30");
        type(a, R.id.et_height, "30");
        type(a, R.id.et_sideorwidth, "10");
        confirm(a);
        assertTrue(message().contains("斜边C必须大于高"));
        assertEquals("", text(a, R.id.tv_result));
    }

    @Test
    public void smallToBig() {
        SmalltoBigActivity a = open(SmalltoBigActivity.class, 0);
        type(a, R.id.et_height, "40");
        type(a, R.id.et_left_offset, "30");
        type(a, R.id.et_bottom_length, "20");
        confirm(a);
        // the plate drawing is drawn and the typed fields hold numbers
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv_result_image)).getDrawable());
        // The field's text is rewritten as a parsed double.
        assertEquals("30.0", text(a, R.id.et_left_offset));
    }

    @Test
    public void duoWanRenYi() {
        DuoWanRenYiActivity a = open(DuoWanRenYiActivity.class, 0);
        type(a, R.id.et_side_a, "100");
        type(a, R.id.et_side_b, "100");
        type(a, R.id.et_angle, "60");
        type(a, R.id.et_bridge, "10");
        type(a, R.id.et_angle1, "30");
        type(a, R.id.et_side_d, "10");
        confirm(a);
        String r = text(a, R.id.tv_result);
        // middle = 2·10·tan15° + 10, a-part = middle·sin30/sin120, total = 2·(100 − a-part) + middle
        assertTrue(r, r.contains("角度2=30.00") && r.contains("所需桥架长度=197.62"));
    }

    @Test
    public void duoCengBridge() {
        DuoCengBridgeActivity a = open(DuoCengBridgeActivity.class, 0);
        int[] f = {R.id.et_a1, R.id.et_b1, R.id.et_c1, R.id.et_b1_right, R.id.et_left_angle, R.id.et_right_angle, R.id.et_layer_spacing, R.id.et_bride_side_height};
        String[] v = {"100", "80", "50", "40", "90", "60", "10", "10"};
        // f and v pair by index, so both arrays must stay the same length and order.
        for (int i = 0; i < f.length; i++) type(a, f[i], v[i]);
        // The confirm key is clicked without idling the looper; the result text is read right
        // away.
        find(a.getWindow().getDecorView(), CalculatorView.class).findViewById(R.id.btn_confirm).performClick();
        String r = text(a, R.id.result_text);
        // cuts 1,2 = 2·10·tan45°, cuts 3,4 = 2·10·tan30°; A2 = 100 − 10·tan45°, c2 = 50 + 10·tan45° + 10·tan30°
        assertTrue(r, r.contains("切口1=20.00cm10.00cm") && r.contains("切口3=11.55cm5.77cm"));
        // labelViews is keyed by label name. A2 = 100 − 10 = 90 and c2 = 50 + 10 + 5.77 = 65.77.
        assertEquals("90.00cm", a.labelViews.get("A2").getText().toString());
        assertEquals("65.77cm", a.labelViews.get("c2").getText().toString());
    }

    @Test
    public void formulaNeedsMembership() {
        FormulaActivity a = open(FormulaActivity.class, 0);
        type(a, R.id.et_angle, "30");
        // The screen's own calculate button is used, not the keypad; with state 0 the label keeps
        // its default text.
        a.findViewById(R.id.btn_calcuate).performClick();
        assertTrue(message().contains("购买任意套餐可以使用该功能"));
        assertEquals("1.0度桥架弯头公式表", text(a, R.id.tv_label));
    }

    @Test
    public void calculator() {
        MyCalculator a = open(MyCalculator.class, 0);
        type(a, R.id.et_expression, "12×3-4÷8");
        a.findViewById(R.id.btn_confirm).performClick();
        // Multiplication and division bind first: 36 − 0.5 = 35.5.
        assertEquals("=35.5", text(a, R.id.tv_result));
        type(a, R.id.et_expression, "×");
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(message().contains("算式有误"));
    }

    @Test
    public void drawBend12Climb() {
        DrawBend12Activity a = open(DrawBend12Activity.class, 1);
        type(a, R.id.et_climb, "20");
        type(a, R.id.et_bridge_size, "10");
        type(a, R.id.et_total, "100");
        confirm(a);
        // slider at 60%: 起弯 60, base 40, slant √(40²+20²), angle atan(20/40), cut 2·10·tan(angle/2)
        assertEquals("40.00", text(a, R.id.tv_base));
        assertEquals("44.72", text(a, R.id.tv_slope));
        assertEquals("26.57°", text(a, R.id.tv_angle));
        assertEquals("4.72 2.36", text(a, R.id.tv_cut));
    }

    /** The slider dragged to its end, then dragged while a field holds a sum the keypad's 确定 has not worked out. */
    @Test
    public void drawBend12SliderEndAndUnconfirmedSum() {
        DrawBend12Activity a = open(DrawBend12Activity.class, 1);
        type(a, R.id.et_climb, "2×10");
        type(a, R.id.et_bridge_size, "10");
        type(a, R.id.et_total, "100");
        confirm(a);
        android.widget.SeekBar bar = a.findViewById(R.id.seekBar);
        bar.setProgress(100);
        // setProgress does not call onStopTrackingTouch, so the listener is invoked by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(message().contains("起弯后底边为0"));
        // The refused slider position leaves the earlier base value on screen.
        assertEquals("40.00", text(a, R.id.tv_base));
        // The keypad adds "×1" after the total, leaving an expression that has not been evaluated.
        type(a, R.id.et_total, "×1");
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(message().contains("请先点击确定计算"));
    }

    @Test
    public void drawBend3Inner() {
        DrawBend3Activity a = open(DrawBend3Activity.class, 1);
        type(a, R.id.et_a, "30");
        type(a, R.id.et_hh, "10");
        type(a, R.id.et_dz, "100");
        confirm(a);
        // slant √(2·30²), cut 2·10·tan22.5°
        assertEquals("42.43", text(a, R.id.tv_2_2));
        // √(2·30²) = 42.43, and 20·tan22.5° gives 8.28 with half 4.14.
        assertEquals("8.28 4.14", text(a, R.id.tv_23_1));
    }

    @Test
    public void drawBend4Outer() {
        // Type 2 opens this screen in its outer-corner mode, as the method name says.
        DrawBend4Activity a = open(DrawBend4Activity.class, 2);
        type(a, R.id.et_gjA, "30");
        type(a, R.id.et_bhcj, "10");
        type(a, R.id.et_wgz_j, "100");
        confirm(a);
        assertEquals("42.43", text(a, R.id.tvResult1));
        assertEquals("8.28 4.14", text(a, R.id.tvResult2));
    }

    /** A device set to a comma-decimal language: the A value written back must still read as a number. */
    @Test
    public void drawBend4CommaLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German locale uses a comma decimal separator; the finally block restores the old
        // default so later tests in the JVM are unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            DrawBend4Activity a = open(DrawBend4Activity.class, 2);
            type(a, R.id.et_gjA, "30");
            type(a, R.id.et_bhcj, "10");
            type(a, R.id.et_wgz_j, "100");
            confirm(a);
            // The second confirm re-reads the A value the first one wrote back in the comma
            // locale.
            confirm(a);
            assertEquals("42.43", text(a, R.id.tvResult1));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void pingYiPaPoClimb() throws Exception {
        // member runs before open, so the screen sees state 3 from its start.
        member(3);
        PingYiPaPoActivity a = open(PingYiPaPoActivity.class, 1);
        int[] f = {R.id.heightEditText, R.id.deflectionEditText, R.id.angleEditText, R.id.bridgeLeftHeightEditText, R.id.bridgeWidthEditText, R.id.BxEditText};
        String[] v = {"10", "50", "30", "10", "10", "100"};
        for (int i = 0; i < f.length; i++) type(a, f[i], v[i]);
        confirm(a);
        String r = text(a, R.id.resultTextView);
        // 水平切口 2·10·tan15°; hL = 50/sin30° − 10·tan15°, k = 10·(hL − √(hL² − 10·10))/10 → 爬坡切口 2k
        assertTrue(r, r.contains("水平切口=5.36cm 2.68cm") && r.contains("爬坡切口=1.03cm 0.52cm"));
        assertEquals("97.32cm", a.labelViews.get("xb").getText().toString());
        assertEquals("10.72cm", a.labelViews.get("qw").getText().toString());
    }

    @Test
    public void pingYiPaPoNeedsMembership() {
        // Without member the state stays 0; only five of the six fields are typed, each with 10.
        PingYiPaPoActivity a = open(PingYiPaPoActivity.class, 2);
        int[] f = {R.id.heightEditText, R.id.deflectionEditText, R.id.angleEditText, R.id.bridgeLeftHeightEditText, R.id.bridgeWidthEditText};
        for (int id : f) type(a, id, "10");
        confirm(a);
        assertTrue(message().contains("购买任意套餐可以使用该功能"));
        assertEquals("", text(a, R.id.resultTextView));
    }

    @Test
    public void formulaTable() throws Exception {
        member(1);
        FormulaActivity a = open(FormulaActivity.class, 0);
        type(a, R.id.et_angle, "30");
        a.findViewById(R.id.btn_calcuate).performClick();
        // The label shows the typed angle as a parsed double.
        assertEquals("30.0度桥架弯头公式表", text(a, R.id.tv_label));
        assertEquals("2.0", text(a, R.id.tv_AB));
        assertEquals("0.5", text(a, R.id.tv_BD));
        assertEquals("0.536", text(a, R.id.tv_CE)); // 2·tan15°
    }

    @Test
    public void measureFormulaTable() throws Exception {
        member(2);
        com.valroro.qljsq.toolsMeasure.FormulaActivity a = open(com.valroro.qljsq.toolsMeasure.FormulaActivity.class, 0);
        // The angle is typed as an expression and evaluates to 45: csc45° = 1.414 and tan45° =
        // 1.0.
        type(a, R.id.edt_angle, "90÷2");
        confirm(a);
        assertEquals("1.414", text(a, R.id.tv_csc));
        assertEquals("1.0", text(a, R.id.tv_tan));
        assertEquals("0.828", text(a, R.id.tv_vers)); // 2·tan22.5°
    }
}
