package com.valroro.qljsq.more;

import static java.lang.Math.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.calculate.*;
import com.valroro.qljsq.fragment.TabsTest;
import com.valroro.qljsq.toolsMeasure.FormulaActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowLooper;

import app.home.MainFragment;

/** The calculators only MoreA's sections open: each from its entry, one input mistake, then typed input and results. */
@RunWith(RobolectricTestRunner.class)
public class MoreCalculatorsTest {

    static String f(double d) { return new DecimalFormat("0.00").format(d); }
    static double tanD(double deg) { return tan(toRadians(deg)); }

    static String dialog() {
        ShadowLooper.idleMainLooper();
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    /** Types the values into the screen's own input list (in its order; "" leaves a field empty) and taps confirm. */
    @SuppressWarnings("unchecked")
    static void enter(Activity a, String list, String confirm, String... values) throws Exception {
        List<EditText> fields = (List<EditText>) a.getClass().getField(list).get(a);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        ((View) a.getClass().getField(confirm).get(a)).performClick();
    }

    public static Activity open(Function<MainFragment, RecyclerView> section, String title, String sub) {
        MoreA more = MoreATest.open();
        Intent i = MoreATest.tap(more, section.apply(MoreATest.fragment(more)), title, sub);
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void row(Function<MainFragment, RecyclerView> section, String title, String sub, Class<?> screen, String list, String confirm,
                    String[] wrong, String message, String[] inputs, String... shown) throws Exception {
        Activity a = open(section, title, sub);
        assertEquals(screen, a.getClass());
        enter(a, list, confirm, wrong);
        String shownMessage = dialog();
        assertTrue(title + sub + ": " + message + " in " + shownMessage, shownMessage.contains(message));
        enter(a, list, confirm, inputs);
        String all = text(a.getWindow().getDecorView());
        for (String s : shown) assertTrue(title + sub + " shows " + s + " in\n" + all, all.contains(s));
    }

    public static final Function<MainFragment, RecyclerView> SPECIAL = f -> f.specialList, NORMAL = f -> f.normalList;

    @Test
    public void specialAndNormalCalculatorsCompute() throws Exception {
        // 钻缝隙: angle = asin(h/C), cut = 2w·tan(angle/2)
        row(SPECIAL, "钻缝隙", "", GapActivity.class, "inputFields", "confirmButton",
                new String[]{"50", "50", "", "", "10"}, "斜边C必须大于高",
                new String[]{"2×50", "50", "30", "", "10"}, "角度=30.00°", "切口=" + f(20 * tanD(15)) + "cm" + f(10 * tanD(15)));
        // 竖向任意角(一): half cut = h·tan(|A−B|/2); (二): h·tan((180−A−B)/2)
        row(SPECIAL, "竖向任意角", "(一)", HorizontalActivity.class, "editTexts", "confirmButton",
                new String[]{"95", "10", "10"}, "角度A不能大于90",
                new String[]{"30", "10", "2×5"}, "切口=" + f(20 * tanD(10)) + "cm" + f(10 * tanD(10)));
        row(SPECIAL, "竖向任意角", "(二)", HorizontalActivity.class, "editTexts", "confirmButton",
                new String[]{"30", "", "10"}, "请输入角度B",
                new String[]{"30", "30", "10"}, "切口=" + f(20 * tanD(60)));
        // 45°组90° inner angles: G = F·tan22.5, N = 2G, M = C+N, L = M/√2, D = A+F−L, total D1+M+D2
        double g = 10 * tanD(22.5), m = 50 + 2 * g, d = 100 + 10 - m / sqrt(2);
        row(SPECIAL, "45°组90°", "", Bend45Activity.class, "inputEdits", "confirmButton",
                new String[]{"", "100", "50", "", "10"}, "请输入内角A",
                new String[]{"100", "100", "50", "", "10"}, "外D1=" + f(d), "外斜边=" + f(m), "切口=" + f(2 * g), "所需桥架长度=" + f(2 * d + m));
        // 斜三通 from 高度 and 底边: slant √(a²+b²), angle atan(h/b), red line w/sinθ, cut 2w·tan(θ/2)
        double th = toDegrees(atan(40 / 30.0));
        row(SPECIAL, "斜三通", "", MatikouActivity.class, "inputList", "confirmButton",
                new String[]{"40", "", "", "", "10"}, "至少有两个参数",
                new String[]{"40", "", "", "30", "10"}, "斜边=50.00", "角度=" + f(th), "红线长度=" + round(1000 / sin(toRadians(th))) / 100.0, "切口=" + f(20 * tanD(th / 2)));
        // 多弯任意角 (d mode): b = d + w(tan(α1/2)+tan(α2/2)); a, c shrink by b·sinα/sin(180−α1−α2)
        double b = 20 + 10 * 2 * tanD(15), side = 100 - b * sin(toRadians(30)) / sin(toRadians(120));
        row(SPECIAL, "多弯任意角", "", DuoWanRenYiActivity.class, "inputList", "confirmButton",
                new String[]{"100", "100", "60", "10", "30", "", ""}, "d不能为0",
                new String[]{"100", "100", "60", "10", "30", "", "20"}, "角度2=30", f(side), f(b), "所需桥架长度=" + f(2 * side + b));
        // 多层过桥: A2 = A1 − g·tan(α/2), c2 = c1 + g(tan(α/2)+tan(β/2)), cuts 2w·tan(α/2), 2w·tan(β/2)
        row(SPECIAL, "多层过桥", "", DuoCengBridgeActivity.class, "editTexts", "btnConfirm",
                new String[]{"", "50", "40", "30", "30", "60", "20", "10"}, "请输入A1",
                new String[]{"100", "50", "40", "30", "30", "60", "20", "10"}, "切口1=" + f(20 * tanD(15)), "切口3=" + f(20 * tanD(30)),
                f(100 - 20 * tanD(15)), f(40 + 20 * (tanD(15) + tanD(30))));
        // 爬坡水平 (翻弯总长 mode): 底边 h/tanθ, 斜边 h/sinθ, cut 2e·tan(θ/2), length T1+斜边+2cut−底边, 起弯 q−底边
        double base = 30 / tanD(30), cut = 10 * tanD(15);
        row(SPECIAL, "爬坡水平", "", PapoShuipingActivity.class, "inputFields", "confirmButton",
                new String[]{"", "200", "30", "95", "", "10"}, "角度不能大于90°",
                new String[]{"", "200", "30", "30", "100", "10"}, "起弯=" + f(100 - base), "切口=" + f(2 * cut), "底边=" + f(base), "斜边=60.00",
                f(200 + 60 + 2 * cut - base));
        // 圆型: β = 180/n, c = (D/2)/cos(β/2), 斜边 √(2c²−2c²cosβ), cut 2A·tan(β/2)
        double c = 50 / cos(toRadians(22.5));
        row(NORMAL, "圆型", "", RoundCalculateActivity.class, "editTexts", "confirmButton",
                new String[]{"100", "3", "10"}, "弯头个数必须4个以上",
                new String[]{"100", "2×2", "10"}, "斜边=" + f(sqrt(2 * c * c - 2 * c * c * cos(toRadians(45)))), "切口=" + f(20 * tanD(22.5)));
    }

    /** 多弯任意角 in a/c mode: 角度1 equal to the whole angle leaves 角度2 at 0, which is refused instead of divided by. */
    @Test
    public void duoWanRenYiRefusesAZeroSecondAngle() throws Exception {
        DuoWanRenYiActivity a = (DuoWanRenYiActivity) open(SPECIAL, "多弯任意角", "");
        a.radioA.performClick();
        enter(a, "inputList", "confirmButton", "100", "100", "30", "10", "30", "", "20");
        assertTrue(dialog().contains("请调整角1角2的度数"));
    }

    /** An unfinished keypad expression and an angle of 0 get a message; U型's inner-angle mode shows its results (L2 = 内L1 + 2t). */
    @Test
    public void badInputGetsAMessageAndInnerUShowsResults() throws Exception {
        Activity a = open(SPECIAL, "爬坡水平", "");
        enter(a, "inputFields", "confirmButton", "", "200", "30", "30", "5+", "10");
        assertTrue(dialog().contains("算式有误"));
        enter(a, "inputFields", "confirmButton", "", "200", "30", "0", "", "10");
        assertTrue(dialog().contains("请输入正确的角度"));
        enter(open(SPECIAL, "斜三通", ""), "inputList", "confirmButton", "", "", "0", "30", "10");
        assertTrue(dialog().contains("请输入正确的角度"));
        QiaoJia45UActivity u = (QiaoJia45UActivity) open(NORMAL, "U型", "");
        u.innerRadio.performClick();
        enter(u, "inputEdits", "btnConfirm", "80", "20", "20", "", "", "10");
        assertTrue(u.resultView.isShown() && u.resultView.getText().toString().contains("L2=100.00"));
    }

    /** 小变大 draws the plate: the picture's height follows h/(l+l1+l2) of the screen width. */
    @Test
    public void smallToBigDrawsThePlate() throws Exception {
        Activity a = open(SPECIAL, "小变大", "");
        enter(a, "inputFields", "confirmButton", "", "", "20", "40");
        assertTrue(dialog().contains("请输入左边或右边尺寸"));
        enter(a, "inputFields", "confirmButton", "10", "30", "20", "40");
        android.graphics.Bitmap plate = ((android.graphics.drawable.BitmapDrawable) ((SmalltoBigActivity) a).resultImage.getDrawable()).getBitmap();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals(Math.round(20.0 / 80 * w + 40), plate.getHeight());
    }

    /** 公式表: members only (state set at the backend stand-in); an expression angle fills the table. */
    @Test
    public void formulaTableForMembers() throws Exception {
        TabsTest.login(0);
        FormulaActivity a = (FormulaActivity) open(SPECIAL, "公式表", "");
        a.mEdtAngle.setText("60÷2");
        a.mBtnConfirm.performClick();
        assertTrue(dialog().contains("购买任意会员可以使用该功能"));
        TabsTest.login(1);
        a.mBtnConfirm.performClick();
        assertEquals("30.0度桥架弯头公式表", a.mTvAngleSet.getText().toString());
        assertEquals("2.0", a.mTvCsc.getText().toString());
        assertEquals("0.866", a.mTvCos.getText().toString());
        a.mEdtAngle.setText("45÷0"); // crashed the screen
        a.mBtnConfirm.performClick();
        assertEquals("30.0度桥架弯头公式表", a.mTvAngleSet.getText().toString());
    }

    /** 平移爬坡 from 特殊计算 (the calculate/ copy): the missing 爬高 message, then both cuts. */
    @Test
    public void pingYiPaPoFromTheSpecialSection() throws Exception {
        com.valroro.qljsq.pay.PayTest.login("13700000777", 3, new com.google.gson.JsonObject());
        PingYiPaPoActivity a = (PingYiPaPoActivity) open(SPECIAL, "平移爬坡", "(左)");
        a.mBtnEnter.performClick();
        assertTrue(dialog().contains("请输入爬高"));
        a.mClimbHighEt.setText("10");
        a.mSlideMoveEt.setText("50");
        a.mFewDegreesEt.setText("30");
        a.mBridgeHighEt.setText("10");
        a.mDecavelEt.setText("10");
        a.mBridgeEt.setText("100");
        a.mBtnEnter.performClick();
        ShadowLooper.idleMainLooper();
        // 水平切口 2·10·tan15°; hL = 50/sin30° − 10·tan15°, 爬坡切口 2·10·(hL − √(hL² − 10·10))/10
        String r = a.mResultTv.getText().toString();
        assertTrue(r, r.contains("水平切口=5.36cm 2.68cm") && r.contains("爬坡切口=1.03cm 0.52cm"));
    }
}
