package com.valroro.qljsq.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The 仿成品 grid's screens, started with the intents the grid's starters build. */
@RunWith(RobolectricTestRunner.class)
public class FunnelScreensTest {

    static Intent started(Runnable starter) {
        starter.run();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String dialogText() {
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

    /** 正漏斗(二): edge height A, bottom width B → total B+2A, width 2A, slant 1.414A, e = √(A²+(A/2)²). */
    @Test
    public void tiXing2FromGridComputesTheFaceLengths() {
        Intent intent = started(() -> CalculateFangChengPinActivity.startTiXing2(app()));
        assertEquals("正漏斗(二)", ((MainBean) intent.getSerializableExtra("mainBean")).getMainTitle());
        TiXing2Activity a = Robolectric.buildActivity(TiXing2Activity.class, intent).setup().get();
        a.sideHeightEdit.setText("10");
        a.bottomWidthEdit.setText("20×2");
        a.confirmButton.performClick();
        assertEquals("40", a.bottomWidthEdit.getText().toString());
        assertEquals("60.00", a.labelViews.get("length").getText().toString());
        assertEquals("20.00", a.labelViews.get("width").getText().toString());
        assertEquals("14.14", a.labelViews.get("height1").getText().toString());
        assertEquals("11.18", a.labelViews.get("height3").getText().toString());
    }

    @Test
    public void tiXing2MissingInputShowsTheAppsMessage() {
        TiXing2Activity a = Robolectric.buildActivity(TiXing2Activity.class,
                started(() -> CalculateFangChengPinActivity.startTiXing2(app()))).setup().get();
        a.sideHeightEdit.setText("10");
        a.confirmButton.performClick();
        assertTrue(dialogText().contains("请输入次桥架底宽"));
    }

    /** The grid's other positions reach the hub with their title; computing needs a login (gate). */
    @Test
    public void hubTitleFromGridAndLoginGate() {
        Intent intent = started(() -> CalculateFangChengPinActivity.startCalculateFangActivity(
                app(), "漏斗左下(二)(左上弯通)", R.drawable.ic_fang_loudou_zuoxia));
        CalculateFangChengPinActivity a = Robolectric.buildActivity(CalculateFangChengPinActivity.class, intent).setup().get();
        assertEquals("漏斗左下(二)(左上弯通)", a.tv_title.getText().toString());
        assertTrue(a.baseFangSF instanceof app.calc.bridge.SecondaryBridgeCalc);
        a.et3.setText("10");
        a.et33.setText("20");
        a.btnC.performClick();
        assertTrue(dialogText().contains("登录并购买会员后才能计算结果哦"));
    }

    /** Every funnel starter opens its own screen with its title. */
    @Test
    public void funnelStartersCarryTheirTitles() {
        Object[][] cases = {
                {(Runnable) () -> CalculateFangChengPinActivity.startTiXing(app()), TiXingActivity.class, "正漏斗(一)"},
                {(Runnable) () -> CalculateFangChengPinActivity.startTiChui(app()), TiChuiActivity.class, "垂直漏斗(一)"},
                {(Runnable) () -> CalculateFangChengPinActivity.startTiChui2(app()), TiChui2Activity.class, "垂直漏斗(二)"},
                {(Runnable) () -> CalculateFangChengPinActivity.startTiPian(app()), TiPianActivity.class, "偏心漏斗"},
        };
        for (Object[] c : cases) {
            Intent intent = started((Runnable) c[0]);
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(((Class<? extends Activity>) c[1]), intent).setup().get();
            assertEquals(c[2], ((MainBean) a.getIntent().getSerializableExtra("mainBean")).getMainTitle());
        }
    }
}
