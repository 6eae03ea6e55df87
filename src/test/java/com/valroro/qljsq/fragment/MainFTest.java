/*
 * Opens the home tab of MainA and clicks each listed card, and the first item of each listed grid,
 * checking that the started intent names the expected activity and that the activity can be built
 * from it. Two screens get extra checks: the 缓 screen's title, and the simple-angle screen's
 * favourite toggle, picture link and one worked calculation.
 */
package com.valroro.qljsq.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.BendActivity;
import com.valroro.qljsq.DrawBend12Activity;
import com.valroro.qljsq.DrawBend3Activity;
import com.valroro.qljsq.DrawBend4Activity;
import com.valroro.qljsq.DuoCengBridgeActivity;
import com.valroro.qljsq.DuoWanRenYiActivity;
import com.valroro.qljsq.FormulaActivity;
import com.valroro.qljsq.GapActivity;
import com.valroro.qljsq.MatikouActivity;
import com.valroro.qljsq.PingYiPaPoActivity;
import com.valroro.qljsq.R;
import com.valroro.qljsq.SmalltoBigActivity;
import com.valroro.qljsq.calculate.CalculateActivity;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;
import com.valroro.qljsq.calculate.HuanPaPoActivity;
import com.valroro.qljsq.calculate.SimpleAngleActivity;
import com.valroro.qljsq.couponVideo.CouponVideoListActivity;
import com.valroro.qljsq.findjob.FindJobActivity;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.measure.MeasureActivity;
import com.valroro.qljsq.newjigong.NewJiGongActivity;
import com.valroro.qljsq.photo.PhotoA;
import com.yan.newcalulator.MyCalculator;

import java.text.DecimalFormat;

import app.calc.util.CollectionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home tab as a member: every card and the first item of each grid opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainFTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyCardAndGridOpensItsScreen() throws Exception {
        // Signs in through TabsTest before MainA is built, so the home tab loads for that user.
        TabsTest.login(3);
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        ShadowLooper.idleMainLooper();
        View home = main.fragments.get(0).getView();
        // Pairs of view id and expected activity class, read two at a time by the loop; some pairs
        // of cards lead to the same class.
        Object[] cards = {R.id.find_job_card, FindJobActivity.class, R.id.measure_card, MeasureActivity.class,
                R.id.calculator_card, MyCalculator.class, R.id.new_ji_gong_card, NewJiGongActivity.class,
                R.id.coupon_video_card, CouponVideoListActivity.class, R.id.bend_card, BendActivity.class,
                R.id.small_to_big_card, SmalltoBigActivity.class, R.id.matikou_card, MatikouActivity.class,
                R.id.formula_card, FormulaActivity.class, R.id.gap_card, GapActivity.class,
                R.id.draw_bend_12_card_1, DrawBend12Activity.class, R.id.draw_bend_12_card_2, DrawBend12Activity.class,
                R.id.draw_bend_3_card, DrawBend3Activity.class, R.id.draw_bend_4_card, DrawBend4Activity.class,
                R.id.ping_yi_pa_po_card_1, PingYiPaPoActivity.class, R.id.ping_yi_pa_po_card_2, PingYiPaPoActivity.class,
                R.id.ping_yi_pa_po_card_3, PingYiPaPoActivity.class, R.id.ping_yi_pa_po_card_4, PingYiPaPoActivity.class,
                R.id.duo_wan_ren_yi_card, DuoWanRenYiActivity.class, R.id.huan_pa_po_card, HuanPaPoActivity.class,
                R.id.simple_angle_card, SimpleAngleActivity.class, R.id.duo_ceng_bridge_card, DuoCengBridgeActivity.class,
                R.id.formula_recycler, CalculateActivity.class, R.id.tool_recycler, CalculateClassicsActivity.class,
                R.id.bottom_recycler, CalculateFangChengPinActivity.class};
        for (int i = 0; i < cards.length; i += 2) {
            View v = home.findViewById((int) cards[i]);
            // The three grids are RecyclerViews: measuring with spec 0 (unspecified) and laying
            // out at 1000×2000 makes them bind rows, and the click goes to child 0, the first
            // item.
            if (v instanceof RecyclerView) {
                v.measure(0, 0);
                v.layout(0, 0, 1000, 2000);
                v = ((RecyclerView) v).getChildAt(0);
            }
            v.performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own click.
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) cards[i + 1]).getName(), next.getComponent().getClassName());
            // Building each screen through setup and then idling the looper runs its start-up and
            // first posted work inside the test.
            Activity screen = Robolectric.buildActivity((Class<Activity>) cards[i + 1], next).setup().get();
            ShadowLooper.idleMainLooper();
            if (screen instanceof HuanPaPoActivity)
                assertEquals("“缓”角度现场计算", ((HuanPaPoActivity) screen).titleText.getText().toString());
            if (screen instanceof SimpleAngleActivity) simpleAngle((SimpleAngleActivity) screen);
        }
    }

    /** 简易角度 from its card: its title, 设为常用 on and off, the picture, and A=10 B=12 C=10 底宽=10 (law of cosines). */
    static void simpleAngle(SimpleAngleActivity a) {
        assertEquals("简易任意角", a.titleText.getText().toString());
        // The favourite row toggles: the first click stores the title in CollectionStore and
        // relabels it, the second removes it and restores the label.
        a.favoriteLayout.performClick();
        assertTrue(CollectionStore.contains("简易任意角"));
        assertEquals("已设常用", a.favoriteText.getText().toString());
        a.favoriteLayout.performClick();
        assertFalse(CollectionStore.contains("简易任意角"));
        assertEquals("设为常用", a.favoriteText.getText().toString());
        a.rotateIcon.performClick();
        Intent photo = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoA.class.getName(), photo.getComponent().getClassName());
        // 0 is the default when urlInt is missing, so an absent extra fails the check.
        assertEquals(R.mipmap.caculator, photo.getIntExtra("urlInt", 0));
        a.editA.setText("10");
        a.editB.setText("12");
        a.editC.setText("10");
        a.editBridgeWidth.setText("10");
        a.confirmButton.performClick();
        // D = acos(0.5) = 60, E = acos(0.28), S = 180 − (90 − D) − (90 − E); shown 180 − S, cut 2·10·tan((180 − S)/2)
        double s = 180 - 30 - (90 - Math.toDegrees(Math.acos(0.28))), x = 10 * Math.sin(Math.toRadians(30)) / Math.sin(Math.toRadians(s));
        DecimalFormat f = new DecimalFormat("0.00");
        String r = a.resultText.getText().toString();
        // Expected values use the same 0.00 format as the result text: angle 180 − s ≈ 46.26, cut
        // 20·tan(23.13°) ≈ 8.54, and 起弯(二) = 10·sin 30°/sin s ≈ 5/0.7225 ≈ 6.92; the failure
        // message is the whole result text.
        assertTrue(r, r.contains("角度=" + f.format(180 - s) + "°") && r.contains("切口=" + f.format(20 * Math.tan(Math.toRadians((180 - s) / 2))) + "cm")
                && r.contains("起弯(二)=" + f.format(x) + "cm"));
    }
}
