/*
 * Robolectric tests that run TabsTest.login(3), build MainA, read the formula grid's titles from
 * its laid-out RecyclerView, tap one and build the activity from the intent it started. Values go
 * in through the on-screen CalculatorView keypad, never by setting text, and results are read as
 * whitespace-collapsed text or from the latest dialog. The main field is set before each test and
 * is shared by titles, grid and open. The static helpers walk view trees depth-first and are
 * reused by other tests in this file.
 */
package com.valroro.qljsq.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.MainHolder;
import com.valroro.qljsq.fragment.TabsTest;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.more.MoreCalculatorsTest;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainF's formula grid as a logged-in user: each title opens its calculator, typed on its keypad and computed. */
@RunWith(RobolectricTestRunner.class)
public class FormulaGridTest {
    /**
     * Built fresh before every test; each call to grid() re-lays out this activity's first
     * fragment.
     */
    MainA main;

    @Before
    public void login() throws Exception {
        // Runs before MainA is built, so the activity starts with this login already in place.
        TabsTest.login(3);
        main = Robolectric.buildActivity(MainA.class).setup().get();
        // Lets work posted during setup run so the fragment and its grid exist before a test reads
        // them.
        ShadowLooper.idleMainLooper();
    }

    /** The titles of MainF's formula grid as they show, in order. */
    List<String> titles() {
        // Titles are collected by child index, so their order matches the grid's adapter positions
        // only when every item is attached from the top.
        List<String> titles = new ArrayList<>();
        RecyclerView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++)
            titles.add(((MainHolder) grid.getChildViewHolder(grid.getChildAt(i))).titleView.getText().toString());
        return titles;
    }

    RecyclerView grid() {
        // The grid comes from the first fragment of main.fragments, the formula list.
        RecyclerView grid = main.fragments.get(0).getView().findViewById(R.id.formula_recycler);
        grid.measure(0, 0);
        // A tall, fixed layout makes the RecyclerView attach all its items as children; a shorter
        // one would leave later titles unattached and missing from titles().
        grid.layout(0, 0, 1000, 10000);
        return grid;
    }

    /** Taps the grid item that shows this title and starts what it asks for. */
    Activity open(String title) {
        // Looks the title up in a fresh titles() list, so the index is also the child index
        // clicked below.
        int pos = titles().indexOf(title);
        assertTrue(title + " in " + titles(), pos >= 0);
        grid().getChildAt(pos).performClick();
        // Null if the click started nothing, which then fails inside classOf.
        Intent i = shadowOf(main).getNextStartedActivity();
        // Builds whatever activity the intent names, passing the intent itself so the screen sees
        // the extras set by the grid.
        return Robolectric.buildActivity(classOf(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            // Resolves the started activity's class from the intent's component name.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure without a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, pre-order: returns the first view of type c, the root included, or null when
     * none matches.
     */
    static <V> V find(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V r = find(((ViewGroup) v).getChildAt(i), c);
            if (r != null) return r;
        }
        return null;
    }

    static EditText edit(Activity a, int id) {
        View v = a.findViewById(id);
        // A FloatingHintEditText wraps an EditText and the inner one is returned; any other view
        // is cast directly.
        return v instanceof FloatingHintEditText ? ((FloatingHintEditText) v).getEditText() : (EditText) v;
    }

    /** Focuses the field (its focus listener binds the keypad) and presses the keypad's keys. */
    static void type(Activity a, int field, String keys) {
        EditText e = edit(a, field);
        // The keypad is found anywhere in the window, so a screen without a CalculatorView makes
        // the loop below fail on null.
        CalculatorView kp = find(a.getWindow().getDecorView(), CalculatorView.class);
        e.requestFocus();
        // Calls the field's focus listener by hand when focusing alone did not bind the keypad to
        // this field, so the key presses below land in it.
        if (kp.editText != e) e.getOnFocusChangeListener().onFocusChange(e, true);
        for (char ch : keys.toCharArray()) {
            // Only digits, '.', '×' and '÷' are supported; any other character indexes outside the
            // digit array and throws. For example, '7' gives index 7, i.e. btn_7.
            int id = ch == '.' ? R.id.btn_decimal : ch == '×' ? R.id.btn_multiply : ch == '÷' ? R.id.btn_divide
                    : new int[]{R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9}[ch - '0'];
            kp.findViewById(id).performClick();
        }
    }

    static void confirm(Activity a) {
        // The confirm key is taken from the first CalculatorView found, the same keypad that type
        // uses.
        find(a.getWindow().getDecorView(), CalculatorView.class).findViewById(R.id.btn_confirm).performClick();
        // Runs posted work so results and dialogs exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        // Collapses runs of whitespace, newlines included, into one space so multi-line results
        // match the single-line expected strings.
        return ((TextView) a.findViewById(id)).getText().toString().replaceAll("\\s+", " ");
    }

    static String message() {
        // Idles first so a dialog shown by posted work is the latest one; with no dialog at all,
        // getLatestDialog is null.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        // Buttons and EditTexts are TextViews too, so their texts are collected as well, each
        // followed by a space.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** title, fields, keys typed into them, texts the result must hold (each checked by hand against the mode's formula). */
    static final Object[][] MODES = {
            // right triangle from 高度 30 and 底边 40: √(30²+40²), atan(30/40); 切口 2·10·tan(θ/2), half beside it
            {"桥架万能计算", new int[]{R.id.a1, R.id.b2, R.id.cut}, new String[]{"30", "40", "10"}, "斜边=50.00cm 角度=36.87度 切口=6.67cm 3.33cm"},
            // 切口 = 2·W·tan(θ/2) = 2·10·tan45
            {"桥架切口计算", new int[]{R.id.a1, R.id.b1}, new String[]{"10", "90"}, "切口=20.00cm 10.00cm"},
            {"桥架角度计算", new int[]{R.id.a1, R.id.b1, R.id.cut}, new String[]{"30", "40", "10"}, "斜边=50.00cm 角度=36.87度 切口=6.67cm 3.33cm"},
            // 底边 = h/tanθ, 斜边 = h/sinθ, 起弯 = extra − 底边
            {"桥架爬坡计算", new int[]{R.id.a1, R.id.b1, R.id.cut, R.id.extra}, new String[]{"30", "30", "10", "100"}, "底边=51.96cm 斜边=60.00cm 切口=5.36cm 2.68cm 起弯=48.04cm"},
            {"桥架下坡计算", new int[]{R.id.a1, R.id.b1, R.id.cut, R.id.extra}, new String[]{"20", "45", "10", "100"}, "底边=20.00cm 斜边=28.28cm 切口=8.28cm 4.14cm 起弯=80.00cm"},
            {"桥架平移计算", new int[]{R.id.a1, R.id.b1, R.id.cut, R.id.extra}, new String[]{"30", "60", "10", "100"}, "底边=17.32cm 斜边=34.64cm 切口=11.55cm 5.77cm 起弯=82.68cm"},
            // θ fixed at 45: b = a/tan45, C = a/sin45
            {"桥架45°组90°计算", new int[]{R.id.a1, R.id.cut, R.id.extra}, new String[]{"20", "10", "50"}, "高度b=20.00cm 斜边C=28.28cm 切口=8.28cm 4.14cm 起弯=30.00cm"},
            // 角度 = asin(e/g), 切口 = 2e·tan(角度/2)
            {"桥架任意角计算(一)", new int[]{R.id.a1, R.id.b1}, new String[]{"50", "30"}, "角度=36.87度 切口=20.00cm 10.00cm"},
            // 底 40, 高 30: C = 50, D = atan(30/40), E = 90 − D, cuts 2w·tan(D/2), 2w·tan(E/2)
            {"桥架任意角计算(四)", new int[]{R.id.a1, R.id.b1, R.id.cut}, new String[]{"40", "30", "10"}, "斜边C=50.00cm 角度D=36.87度 角度E=53.13度 切口D=6.67cm 3.33cm 切口E=10.00cm 5.00cm"},
            // A2 = A1 ± H·tan(θ/2), A3 = A2 ± H·tan(θ/2)
            {"桥架多层计算(一)", new int[]{R.id.a1, R.id.a2, R.id.b2, R.id.cut}, new String[]{"100", "20", "90", "10"}, "A2值=120.00cm A3值=140.00cm 切口=20.00cm 10.00cm"},
            {"桥架多层计算(二)", new int[]{R.id.a1, R.id.a2, R.id.b2, R.id.cut}, new String[]{"100", "20", "90", "10"}, "A2值=80.00cm A3值=60.00cm 切口=20.00cm 10.00cm"},
            // B2 = B3 = B1
            {"桥架多层计算(三)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, "A2值=120.00cm A3值=140.00cm B2值=50.00cm B3值=50.00cm 切口=20.00cm"},
            {"桥架多层计算(四)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, "A2值=80.00cm A3值=60.00cm B2值=50.00cm B3值=50.00cm 切口=20.00cm"},
            // B steps by 2H·tan(θ/2)
            {"桥架多层计算(五)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, "A2值=120.00cm A3值=140.00cm B2值=90.00cm B3值=130.00cm 切口=20.00cm"},
            {"桥架多层计算(六)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, "A2值=80.00cm A3值=60.00cm B2值=10.00cm B3值=-30.00cm 切口=20.00cm"},
    };

    @Test
    public void gridOffersEachFormulaOnce() {
        // Exact list and order, 22 titles; 多层(六) is not among them.
        assertEquals(Arrays.asList("桥架万能计算", "桥架切口计算", "桥架角度计算", "桥架爬坡计算", "桥架下坡计算", "桥架平移计算",
                "桥架45°组90°计算", "桥架45度S型计算", "桥架45度U型计算", "桥架多弯计算", "桥架任意角计算(一)", "桥架任意角计算(二)",
                "桥架任意角计算(三)", "桥架任意角计算(四)", "桥架多层计算(一)", "桥架多层计算(二)", "桥架多层计算(三)", "桥架多层计算(四)",
                "桥架多层计算(五)", "桥架多层计算(七)", "桥架多层计算(八)", "“缓”角度现场计算"), titles());
    }

    @Test
    public void calculateActivityModes() {
        for (Object[] m : MODES) {
            // 多层(六) has no grid icon (the grid's 22 hold “缓”角度): MoreA's 普通计算 opens it
            Activity a = m[0].equals("桥架多层计算(六)") ? MoreCalculatorsTest.open(MoreCalculatorsTest.NORMAL, "多层(六)", "") : open((String) m[0]);
            assertEquals(CalculateActivity.class, a.getClass());
            int[] ids = (int[]) m[1];
            String[] keys = (String[]) m[2];
            // ids and keys are typed pairwise in order, so each MODES row must give them the same
            // length.
            for (int i = 0; i < ids.length; i++) type(a, ids[i], keys[i]);
            confirm(a);
            String r = text(a, R.id.resultView);
            // contains, not equals, so the result may hold more text than the expected string.
            assertTrue(m[0] + ": " + r, r.contains((String) m[3]));
            if (((String) m[0]).contains("多层")) { // the values are also written on the diagram
                StringBuilder labels = new StringBuilder();
                collect(a.findViewById(R.id.photo_frame), labels);
                // Splitting on '=' or 'c' takes the first value: "A2值=120.00cm …" splits into
                // "A2值", "120.00", …, so "120.00" must appear among the diagram labels.
                assertTrue(m[0] + ": " + labels, labels.toString().contains(((String) m[3]).split("[=c]")[1]));
            }
        }
    }

    @Test
    public void expressionIsEvaluatedBeforeCalculating() {
        Activity a = open("桥架角度计算");
        type(a, R.id.a1, "6×5");
        type(a, R.id.b1, "80÷2");
        confirm(a);
        // The field holding 6×5 is rewritten to its value before the calculation uses it.
        assertEquals("30", edit(a, R.id.a1).getText().toString());
        // 6×5 = 30 and 80÷2 = 40 give the 30–40–50 triangle.
        assertTrue(text(a, R.id.resultView).contains("斜边=50.00cm"));
    }

    @Test
    public void unfinishedExpressionShowsAMessage() {
        Activity a = open("桥架角度计算");
        type(a, R.id.a1, "30");
        type(a, R.id.b1, "40");
        type(a, R.id.cut, "5×");
        confirm(a);
        // The expression ends on an operator, so confirming shows the error dialog instead of a
        // result.
        assertTrue(message().contains("算式有误"));
        // The unfinished text is left in the field, not cleared or evaluated.
        assertEquals("5×", edit(a, R.id.cut).getText().toString());
    }

    @Test
    public void universalModeLocksTheTwoEmptyFields() {
        Activity a = open("桥架万能计算");
        type(a, R.id.a1, "30");
        type(a, R.id.b2, "40");
        // With two fields filled, the two still empty are disabled while the filled ones stay
        // editable.
        assertEquals(false, edit(a, R.id.b1).isEnabled());
        assertEquals(false, edit(a, R.id.a2).isEnabled());
        assertEquals(true, edit(a, R.id.b2).isEnabled());
    }

    @Test
    public void duoGe() {
        Activity a = open("桥架多弯计算");
        a.findViewById(R.id.angleSelectText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) findText(dialog, "3个30度组成90度").getParent()).performClick();
        type(a, R.id.angleFirstContainer, "20");
        type(a, R.id.anglethirdContainer, "10");
        type(a, R.id.angleSecondContainer, "100");
        confirm(a);
        // 3×30°: c = a·14.6/20, cut 2·10·tan15, 起弯 = b − a − w
        String r = text(a, R.id.tv_result);
        // With a = 20, w = 10, b = 100: c = 20·14.6/20 = 14.60 and 起弯 = 100 − 20 − 10 = 70.00.
        assertTrue(r, r.contains("c值=14.60cm 角度=30.00度 切口=5.36cm 2.68cm 起弯=70.00cm"));
    }

    static TextView findText(View v, String t) {
        // Exact string equality, depth-first; the first match wins, null if none.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(t)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView r = findText(((ViewGroup) v).getChildAt(i), t);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void duoCengDuoWanSevenAndEight() {
        // A2 = A1 ± H·tan(θ/2), B2 = B1 ± 2H·tan(θ/2), 切口 2w·tan(θ/2)
        String[][] cases = {{"桥架多层计算(七)", "A2值=120.00cm B2值=90.00cm 切口(二层)=20.00cm"}, {"桥架多层计算(八)", "A2值=80.00cm B2值=10.00cm 切口(二层)=20.00cm"}};
        for (String[] c : cases) {
            Activity a = open(c[0]);
            // Fields are filled in this order (ftt4, ftt3, ftt1, ftt2, ftt5), not in id order.
            type(a, R.id.ftt4, "100");
            type(a, R.id.ftt3, "50");
            type(a, R.id.ftt1, "20");
            type(a, R.id.ftt2, "90");
            type(a, R.id.ftt5, "10");
            confirm(a);
            String r = text(a, R.id.stv_result);
            // (七) with θ = 90: 100 + 20·tan45 = 120 and 50 + 2·20·tan45 = 90; (八) subtracts,
            // giving 80 and 10.
            assertTrue(c[0] + ": " + r, r.contains(c[1]));
        }
    }

    @Test
    public void renyijiaoTwo() {
        Activity a = open("桥架任意角计算(二)");
        type(a, R.id.lineAInput, "30");
        type(a, R.id.lineBInput, "40");
        type(a, R.id.lineCInput, "50");
        type(a, R.id.widthInput, "10");
        confirm(a);
        // law of cosines; the cut goes from the chosen angle, F by default: 2·10·tan45
        String r = text(a, R.id.resultText);
        // Sides 30, 40, 50 give a right angle F = 90° opposite 50; the cut is 2·10·tan45 = 20,
        // half 10.
        assertTrue(r, r.contains("角度D=53.13度 角度E=36.87度 角度F=90.00度 切口=20.00cm 10.00cm"));
    }

    @Test
    public void renyijiaoTwoRejectsSidesThatFormNoTriangle() {
        Activity a = open("桥架任意角计算(二)");
        type(a, R.id.lineAInput, "10");
        type(a, R.id.lineBInput, "20");
        type(a, R.id.lineCInput, "40");
        confirm(a);
        // 10 + 20 is not more than 40, so the sides are refused.
        assertTrue(message().contains("两边之和必须大于第三边"));
        // The rejected input leaves no result text.
        assertEquals("", text(a, R.id.resultText));
    }

    @Test
    public void renyiThree() {
        Activity a = open("桥架任意角计算(三)");
        type(a, R.id.widget_floating_hint_edittext, "120");
        type(a, R.id.widget_floating_hint_edittext7, "10");
        confirm(a);
        // two elbows: each turns (180 − 120)/2 = 30°, cut 2·10·tan15
        String r = text(a, R.id.resultView);
        assertTrue(r, r.contains("切口=5.36cm 2.68cm"));
    }

    @Test
    public void qiaoJia45S() {
        Activity a = open("桥架45度S型计算");
        type(a, R.id.qiaoJiaInnerA1, "20");
        type(a, R.id.qiaoJiaInnerA2, "30");
        type(a, R.id.qiaoJiaClimbHeight, "100");
        type(a, R.id.qiaoJiaSideHeight, "10");
        confirm(a);
        // 内C = a/sin45, 外C = 内C + 2·10·tan22.5, D = 爬高 − 外C1·cos45 − 内a2
        String r = text(a, R.id.tvResult);
        // With a = 20 and 30: 内C = 28.28 and 42.43, cut 2·10·tan22.5 = 8.28, 外C1 = 36.57, so D =
        // 100 − 36.57·cos45 − 30 = 44.14.
        assertTrue(r, r.contains("内C1=28.28cm 外C1=36.57cm 内C2=42.43cm 外C2=50.71cm 每个切口=8.28cm") && r.contains("D=44.14cm"));
    }

    @Test
    public void qiaoJia45U() {
        Activity a = open("桥架45度U型计算");
        type(a, R.id.edit_layout_2, "100");
        type(a, R.id.edit_layout_4, "30");
        type(a, R.id.edit_layout_5, "20");
        type(a, R.id.edit_layout_6, "10");
        confirm(a);
        String r = text(a, R.id.tv_result);
        // 外角 mode: 内L1 = L2 − 2·边高, 内A = √((√2·A − 2·10·tan22.5)²/2)
        assertTrue(r, r.contains("内L1=80.00cm 内A1=24.14cm 内A2=14.14cm 每个切口=8.28cm 4.14cm"));
    }

    @Test
    public void huanPaPo() {
        Activity a = open("“缓”角度现场计算");
        type(a, R.id.etA, "50");
        type(a, R.id.etHeight, "10");
        type(a, R.id.etAngle, "60");
        type(a, R.id.etCrawl, "100");
        type(a, R.id.etSteer, "200");
        confirm(a);
        // cut 2h·tan(θ/4), C = A − cut, B = (H − (A+C)·sin(θ/2))/sinθ, 起弯 = S − (A+C)·cos(θ/2) − B·cosθ
        String r = text(a, R.id.tvResult);
        // Cut 2·10·tan15 = 5.36 gives C = 50 − 5.36 = 44.64, and B = (100 − 94.64·sin30)/sin60 =
        // 60.83.
        assertTrue(r, r.contains("每个切口=5.36cm 2.68cm 斜边C=44.64cm 斜边B=60.83cm 起弯=87.62cm"));
    }
}
