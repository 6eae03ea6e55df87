/*
 * Checks InfoA's two list modes and that each help link opens a page with the expected title.
 * InfoA is started with an int "type" extra: type 1 shows FAQ and instruction tabs, type 3 shows a
 * help list. Both lists fill asynchronously from the Backend started once per class, so each check
 * polls with PayTest.waitFor until the adapter holds the expected count.
 */
package com.valroro.qljsq.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.pay.PayTest;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.shiyong.ShiYongActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;

/** InfoA: type 1 lists the stand-in's FAQ (tip/list), type 3 its instructions of type 1 (calculateQuestion/list). */
@RunWith(RobolectricTestRunner.class)
public class InfoATest {

    @BeforeClass
    public static void backend() {
        // Started once for the class so that InfoA's requests get answers before any test opens
        // it.
        Backend.start();
    }

    /**
     * Builds InfoA through its whole start-up with only the "type" extra set.
     */
    static InfoA open(int type) {
        return Robolectric.buildActivity(InfoA.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoA.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void type1ListsTheFaqAndItsTabsShowTheirOwnContent() throws Exception {
        InfoA info = open(1);
        // The FAQ list must reach exactly two entries before the tabs are tried.
        PayTest.waitFor(() -> info.faqList.getAdapter() != null && info.faqList.getAdapter().getItemCount() == 2);
        info.tabInstructions.performClick();
        assertEquals(View.VISIBLE, info.instructionScroll.getVisibility());
        // Switching back to the FAQ tab must also hide the instruction view, not just show the
        // list.
        info.tabFaq.performClick();
        assertEquals(View.VISIBLE, info.faqList.getVisibility());
        assertEquals(View.GONE, info.instructionScroll.getVisibility());
    }

    @Test
    public void type3ListsTheInstructionsOfType1() throws Exception {
        InfoA info = open(3);
        RecyclerView list = info.helpList;
        PayTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** The title a help page shows once started with this intent. */
    static String title(Intent open) throws Exception {
        // The target class is taken from the intent's component by reflection; asSubclass fails
        // the test if it is not an Activity.
        Class<?> page = Class.forName(open.getComponent().getClassName());
        return ((TextView) Robolectric.buildActivity(page.asSubclass(Activity.class), open).setup().get()
                .findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void helpPagesOpen() throws Exception {
        // No login is done here, so the help links are checked as a signed-out user sees them.
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.recruitLink.performClick();
        // getNextStartedActivity returns and removes the latest intent, so each title check reads
        // the page started by the tap just before it.
        assertEquals("小提示", title(Shadows.shadowOf(main).getNextStartedActivity()));
        main.rightTabFrame.performClick();
        assertEquals("桥架实物图教学", title(Shadows.shadowOf(main).getNextStartedActivity()));
        // The tab 3 bottom-bar tap comes first, so the formula-table page is current when its help
        // link is tapped.
        main.findViewById(R.id.tab3_layout).performClick();
        main.helpLink.performClick();
        assertEquals("公式表使用说明", title(Shadows.shadowOf(main).getNextStartedActivity()));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("使用帮助", title(new Intent(app, ShiYongActivity.class)));
        // InfoMeasureActivity.startWithType starts the page from MainA, so its intent is read from
        // MainA like the others.
        InfoMeasureActivity.startWithType(main, 1);
        assertEquals("水平使用帮助", title(Shadows.shadowOf(main).getNextStartedActivity()));
    }
}
