/*
 * Tests MoreA, the advanced-calculation page opened from MainF's "更多" text. It checks that each
 * section's entries start the right calculator screen with the right mainBean and extras, that a
 * section order set in the sort dialog holds after reopening, and that a favourite shows in the 常用
 * list while it is marked. The helpers bind adapter positions directly instead of laying out
 * lists, and read each entry's MainBean from whichever adapter type backs the list.
 */
package com.valroro.qljsq.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.calculate.CalculateActivity;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.valroro.qljsq.calculate.CalculateDuocengDuowanActivity;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;
import com.valroro.qljsq.calculate.GapActivity;
import com.valroro.qljsq.calculate.HorizontalActivity;
import com.valroro.qljsq.calculate.PingYiPaPoActivity;
import com.valroro.qljsq.calculate.TiXing2Activity;
import com.valroro.qljsq.main.MainA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.MainFragment;
import app.user.UserStore;

/** 桥架高级计算: MoreA as MainF opens it, its sections from calculatelist_old.json, the sort dialog, 常用. */
@RunWith(RobolectricTestRunner.class)
public class MoreATest {

    /**
     * MainA is kept across open() calls within a test, so several MoreA pages can be opened from
     * one main screen.
     */
    static MainA main;

    /** MainF's "更多", as the app's start shows it (MainA is built once a test). */
    static MoreA open() {
        // Robolectric gives each test a new Application, so a MainA left from an earlier test is
        // found by its different Application and built again.
        if (main == null || main.getApplication() != RuntimeEnvironment.getApplication()) {
            main = Robolectric.buildActivity(MainA.class).setup().get();
        }
        main.findViewById(R.id.moreText).performClick();
        // The intent MainA started for "更多" is taken and used to build MoreA with its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoreA.class, intent).setup().get();
    }

    static MainFragment fragment(MoreA a) {
        // MoreA's first fragment is expected to be the MainFragment that holds the sections.
        return (MainFragment) a.fragments.get(0);
    }

    /** Binds the entry whose title (plus subtitle) is given and taps it; returns the Activity it starts. */
    static Intent tap(MoreA a, RecyclerView list, String title, String sub) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position is bound into a fresh holder, so entries are found without layout and
            // whether or not they are on screen.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            TextView t = h.itemView.findViewById(R.id.tv_title);
            MainBean b = beanAt(adapter, i);
            // The title text must match and the bean's subtitle must equal sub; "" matches only an
            // empty subtitle, not a null one.
            if (t.getText().toString().equals(title) && sub.equals(b.getSubTitle())) {
                h.itemView.performClick();
                return shadowOf(a).getNextStartedActivity();
            }
        }
        // Fails the test when no entry has this title and subtitle.
        throw new AssertionError("no entry " + title + sub);
    }

    static MainBean beanAt(RecyclerView.Adapter adapter, int i) {
        // The adapter's type decides which of its lists holds the MainBean; any adapter not tested
        // before is cast to CategoryAdapter.
        if (adapter instanceof app.ui.adapter.MainAdapter) return ((app.ui.adapter.MainAdapter) adapter).beans.get(i);
        if (adapter instanceof app.ui.adapter.SubMenuAdapter) return ((app.ui.adapter.SubMenuAdapter) adapter).items.get(i);
        if (adapter instanceof app.ui.adapter.HomeItemAdapter) return ((app.ui.adapter.HomeItemAdapter) adapter).beans.get(i);
        if (adapter instanceof app.ui.adapter.ToolAdapter) return ((app.ui.adapter.ToolAdapter) adapter).items.get(i);
        return ((app.ui.adapter.CategoryAdapter) adapter).items.get(i);
    }

    static void check(Intent i, Class<?> screen, String mainTitle) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The started screen gets the tapped MainBean under "mainBean", and its main title is
        // compared.
        assertEquals(mainTitle, ((MainBean) i.getSerializableExtra("mainBean")).getMainTitle());
    }

    @Test
    public void eachSectionOpensItsScreens() {
        MoreA a = open();
        MainFragment f = fragment(a);
        assertEquals("桥架高级计算", a.titleView.getText().toString());
        assertEquals(View.VISIBLE, f.sectionContainer.getVisibility());

        check(tap(a, f.specialList, "钻缝隙", ""), GapActivity.class, "钻缝隙");
        Intent horizontal = tap(a, f.specialList, "竖向任意角", "(二)");
        check(horizontal, HorizontalActivity.class, "竖向任意角(二)");
        // The (二) variant of 竖向任意角 opens HorizontalActivity with type 2.
        assertEquals(2, horizontal.getIntExtra("type", 0));

        check(tap(a, f.normalList, "万能", ""), CalculateActivity.class, "万能");
        Intent duoceng = tap(a, f.normalList, "多层(八)", "");
        check(duoceng, CalculateDuocengDuowanActivity.class, "多层(八)");
        assertEquals(1, duoceng.getIntExtra("index", 0));

        // The entry's main title adds 内角 to the title and subtitle shown in the list.
        check(tap(a, f.advancedList, "45°组90°", "(下翻)"), CalculateClassicsActivity.class, "45°组90°(下翻)内角");
        Intent slope = tap(a, f.advancedList, "平移爬坡", "(左)");
        check(slope, PingYiPaPoActivity.class, "平移爬坡(左)");
        assertEquals(3, slope.getIntExtra("type", 0));

        check(tap(a, f.copyList, "正漏斗(二)", ""), TiXing2Activity.class, "正漏斗(二)");
        check(tap(a, f.copyList, "漏斗左下(二)", "(左上弯通)"), CalculateFangChengPinActivity.class, "漏斗左下(二)(左上弯通)");
    }

    @Test
    public void sortedSectionOrderIsKeptOnReopening() {
        MainFragment f = fragment(open());
        f.sortButton.performClick();
        assertTrue(f.sortDialog.isShowing());
        // a drag of 桥架仿成品计算 to the top: one step at a time, as ItemTouchHelper moves it
        f.sortDialog.adapter.moveItem(3, 2);
        f.sortDialog.adapter.moveItem(2, 1);
        f.sortDialog.adapter.moveItem(1, 0);
        // The new order is applied only when the dialog's confirm is tapped.
        f.sortDialog.dialog.findViewById(R.id.confirm).performClick();
        assertSame(f.copySection, f.sectionContainer.getChildAt(0));

        MainFragment again = fragment(open());
        // A fresh MoreA must load the saved order: the copy section first, then special, then
        // normal, with advanced last at index 3.
        assertSame(again.copySection, again.sectionContainer.getChildAt(0));
        assertSame(again.specialSection, again.sectionContainer.getChildAt(1));
        assertSame(again.advancedSection, again.sectionContainer.getChildAt(3));
    }

    /** A favourite is marked on its calculator's screen; 常用 lists it (logged in only) and opens it. */
    @Test
    public void favouriteShowsInCommonUntilRemoved() {
        MoreA a = open();
        // Before sign-in and before any favourite is marked, userEmptyView is GONE.
        assertEquals(View.GONE, fragment(a).userEmptyView.getVisibility());
        Person p = new Person();
        p.setPhone("13800000001");
        p.setToken("t1");
        p.setState(0);
        // A Person with a phone, token and state 0 is stored so the page treats the user as logged
        // in.
        UserStore.savePerson(p);

        Intent hubIntent = tap(a, fragment(a).copyList, "漏斗左下(二)", "(左上弯通)");
        CalculateFangChengPinActivity hub = Robolectric.buildActivity(CalculateFangChengPinActivity.class, hubIntent).setup().get();
        // ll_collection on the calculator's screen marks the entry as a favourite.
        hub.ll_collection.performClick();

        MoreA b = open();
        MainFragment f = fragment(b);
        assertEquals(View.VISIBLE, f.userEmptyView.getVisibility());
        // The reopened page must list exactly one favourite, and tapping it must open the same
        // calculator with the same mainBean.
        assertEquals(1, f.userAdapter.getItemCount());
        check(tap(b, f.userList, "漏斗左下(二)", "(左上弯通)"), CalculateFangChengPinActivity.class, "漏斗左下(二)(左上弯通)");

        // A second tap on ll_collection removes the favourite, and a freshly opened page hides
        // userEmptyView again.
        hub.ll_collection.performClick();
        assertEquals(View.GONE, fragment(open()).userEmptyView.getVisibility());
    }
}
