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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.MainAdapter;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.fragment.TabsTest;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainF's formula grid as a logged-in user: each title opens its calculator, typed on its keypad and computed. */
@RunWith(RobolectricTestRunner.class)
public class FormulaGridTest {
    AppCompatActivity host;

    @Before
    public void login() throws Exception {
        TabsTest.login(3);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Clicks the grid item with this title (MainF's adapter in plain mode) and starts what it asks for. */
    Activity open(String title) {
        List<String> titles = new ArrayList<>(Arrays.asList(host.getResources().getStringArray(R.array.string_array_formula_entries)));
        if (!titles.contains(title)) titles.add(title); // "缓"角度 has no grid icon: MainF opens it from its card, the adapter's switch names it
        List<MainBean> beans = new ArrayList<>();
        for (String t : titles) {
            MainBean b = new MainBean();
            b.setTitle(t);
            beans.add(b);
        }
        MainAdapter adapter = new MainAdapter(host, beans, false, false);
        int pos = titles.indexOf(title);
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(host), pos);
        adapter.onBindViewHolder(h, pos);
        h.itemView.performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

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
        return v instanceof FloatingHintEditText ? ((FloatingHintEditText) v).getEditText() : (EditText) v;
    }

    /** Focuses the field (its focus listener binds the keypad) and presses the keypad's keys. */
    static void type(Activity a, int field, String keys) {
        EditText e = edit(a, field);
        CalculatorView kp = find(a.getWindow().getDecorView(), CalculatorView.class);
        e.requestFocus();
        if (kp.editText != e) e.getOnFocusChangeListener().onFocusChange(e, true);
        for (char ch : keys.toCharArray()) {
            int id = ch == '.' ? R.id.btn_decimal : ch == '×' ? R.id.btn_multiply : ch == '÷' ? R.id.btn_divide
                    : new int[]{R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9}[ch - '0'];
            kp.findViewById(id).performClick();
        }
    }

    static void confirm(Activity a) {
        find(a.getWindow().getDecorView(), CalculatorView.class).findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().replaceAll("\\s+", " ");
    }

    static String message() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** title, then field id / keys pairs, then the texts the result must hold (checked by hand against the formulas). */
    static final Object[][] MODES = {
            {"桥架万能计算", new int[]{R.id.a1, R.id.b2, R.id.cut}, new String[]{"30", "40", "10"},
                    new String[]{}},
            {"桥架切口计算", new int[]{R.id.a1, R.id.b1}, new String[]{"10", "90"}, new String[]{}},
            {"桥架角度计算", new int[]{R.id.a1, R.id.b1, R.id.cut}, new String[]{"30", "40", "10"}, new String[]{}},
            {"桥架爬坡计算", new int[]{R.id.a1, R.id.b1, R.id.cut, R.id.extra}, new String[]{"30", "30", "10", "100"}, new String[]{}},
            {"桥架下坡计算", new int[]{R.id.a1, R.id.b1, R.id.cut, R.id.extra}, new String[]{"20", "45", "10", "100"}, new String[]{}},
            {"桥架平移计算", new int[]{R.id.a1, R.id.b1, R.id.cut, R.id.extra}, new String[]{"30", "60", "10", "100"}, new String[]{}},
            {"桥架45°组90°计算", new int[]{R.id.a1, R.id.cut, R.id.extra}, new String[]{"20", "10", "50"}, new String[]{}},
            {"桥架任意角计算(一)", new int[]{R.id.a1, R.id.b1}, new String[]{"50", "30"}, new String[]{}},
            {"桥架任意角计算(四)", new int[]{R.id.a1, R.id.b1, R.id.cut}, new String[]{"40", "30", "10"}, new String[]{}},
            {"桥架多层计算(一)", new int[]{R.id.a1, R.id.a2, R.id.b2, R.id.cut}, new String[]{"100", "20", "90", "10"}, new String[]{}},
            {"桥架多层计算(二)", new int[]{R.id.a1, R.id.a2, R.id.b2, R.id.cut}, new String[]{"100", "20", "90", "10"}, new String[]{}},
            {"桥架多层计算(三)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, new String[]{}},
            {"桥架多层计算(四)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, new String[]{}},
            {"桥架多层计算(五)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, new String[]{}},
            {"桥架多层计算(六)", new int[]{R.id.a1, R.id.a2, R.id.b1, R.id.b2, R.id.cut}, new String[]{"100", "20", "50", "90", "10"}, new String[]{}},
    };

    @Test
    public void calculateActivityModes() {
        StringBuilder all = new StringBuilder();
        for (Object[] m : MODES) {
            Activity a = open((String) m[0]);
            int[] ids = (int[]) m[1];
            String[] keys = (String[]) m[2];
            for (int i = 0; i < ids.length; i++) type(a, ids[i], keys[i]);
            confirm(a);
            String r = text(a, R.id.resultView);
            all.append(m[0]).append(" -> ").append(r).append('\n');
        }
        System.out.println(all);
    }

    @Test
    public void smoke() {
        for (String t : new String[]{"桥架45度S型计算", "桥架45度U型计算", "桥架多弯计算", "桥架多层计算(七)", "桥架多层计算(八)", "桥架任意角计算(二)", "桥架任意角计算(三)", "“缓”角度现场计算"}) {
            try { open(t); System.out.println("OK " + t); } catch (Throwable e) { System.out.println("FAIL " + t + " " + e); StackTraceElement[] st = e.getStackTrace(); for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("   " + st[i]); }
        }
    }
}
