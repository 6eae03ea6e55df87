/*
 * Drives the 记工 work-log screen, NewJiGongActivity, under Robolectric: each test signs in through
 * TabsTest, opens the screen and works it only through taps and typed text. Saves and deletes
 * reach the backend asynchronously, so every step that waits on them polls with PayTest.waitFor.
 * row lays out a RecyclerView and returns one of its children, all gathers the views of one class,
 * and pick sets a date-picker dialog's wheels through those helpers. Rows are indexed by day of
 * the month from 0, and openLastMonth gives each test a month that is already complete.
 */
package com.valroro.qljsq.newjigong;

import static com.valroro.qljsq.pay.PayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.TjAdapter;
import com.valroro.qljsq.fragment.TabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** 记工: a month of rows saved (batchAdd), seen again on reopening, edited (batchModify), summed by 统计, removed by a date range. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {

    static void idle() {
        // Runs the tasks queued on the main looper, so a dialog opened by a click exists before
        // the next step looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView rv, int i) {
        // The height is measured UNSPECIFIED, so rows below a normal screen height are laid out
        // too and child index i is row i. Measuring on every call also picks up rows the adapter
        // has rebound since the last call.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static <V> void all(View v, Class<V> c, List<V> out) {
        // This is a depth-first walk over shown views only, so hidden views are skipped and the
        // results come in tree order. pick relies on that order to match year, month and day to
        // its wheels.
        if (c.isInstance(v) && v.isShown()) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, out);
    }

    /** Turns the shown picker's wheels (year, month[, day]) and presses 确定. */
    static void pick(int... values) {
        idle();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        all(decor, NumberPicker.class, wheels);
        // The values go to the wheels in order. Extra values throw IndexOutOfBoundsException, and
        // wheels past the last value keep their current setting.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        List<TextView> buttons = new ArrayList<>();
        all(decor, TextView.class, buttons);
        // Every shown TextView reading 确定 is clicked, and Buttons count because they extend
        // TextView.
        for (TextView b : buttons) if ("确定".contentEquals(b.getText())) b.performClick();
        idle();
    }

    /** The work log, moved back one month (a full month of rows). */
    static NewJiGongActivity openLastMonth(int month) throws Exception {
        NewJiGongActivity a = Robolectric.buildActivity(NewJiGongActivity.class).setup().get();
        waitFor(() -> a.recordAdapter != null);
        a.prevMonthButton.performClick();
        // month is 1-based, because callers pass Calendar.MONTH + 1.
        waitFor(() -> a.recordAdapter.month == month);
        return a;
    }

    @Test
    public void saveReopenSumAndDeleteAMonth() throws Exception {
        TabsTest.login(0);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar.MONTH is 0-based, hence the + 1. In January, add(-1) gives December of the
        // previous year, so y drops by one and m is 12.
        int y = last.get(Calendar.YEAR), m = last.get(Calendar.MONTH) + 1;
        NewJiGongActivity a = openLastMonth(m);
        // There is one row per day, for example 30 rows for a 30-day month.
        assertEquals(last.getActualMaximum(Calendar.DAY_OF_MONTH), a.recordAdapter.getItemCount());
        for (int day = 0; day < 3; day++) {
            View r = row(a.recordList, day);
            r.findViewById(R.id.text_item_jigong_site_name).performClick();
            idle();
            Dialog projects = ShadowDialog.getLatestDialog();
            // Only the first day creates the site. Days 2 and 3 pick the first row of the site
            // list, which is the site created here.
            if (day == 0) { // 添加项目 一号工地
                projects.findViewById(R.id.tv_add_gd).performClick();
                // After tv_add_gd is tapped, row 0 of the site list is the new input row.
                View p = row(projects.findViewById(R.id.gongdi_recycler), 0);
                ((EditText) p.findViewById(R.id.input_edit)).setText("一号工地");
                p.findViewById(R.id.confirm).performClick();
            } else {
                row(projects.findViewById(R.id.gongdi_recycler), 0).performClick();
            }
            idle();
            ((EditText) r.findViewById(R.id.edit_item_jigong_duration)).setText("8");
            ((EditText) r.findViewById(R.id.edit_item_jigong_salary)).setText("300");
            ((EditText) r.findViewById(R.id.edit_item_jigong_advance)).setText("50");
        }
        a.findViewById(R.id.save_button).performClick();
        // dataChanged is cleared once the save has gone through, so the reopened screen below
        // loads saved data.
        waitFor(() -> !a.recordAdapter.dataChanged);

        NewJiGongActivity b = openLastMonth(m);
        // This waits for index 2 (day 3), the last saved row, so all three rows are loaded before
        // day 1 is read.
        waitFor(() -> "一号工地".equals(b.recordAdapter.getDataList().get(2).getBuildingSiteName()));
        View day1 = row(b.recordList, 0);
        assertEquals("一号工地", text(day1, R.id.text_item_jigong_site_name));
        assertEquals("8", text(day1, R.id.edit_item_jigong_duration));
        assertEquals("正常", text(day1, R.id.text_item_jigong_status));
        // day 1 edited (batchModify): the stand-in recomputes its total from the new wage
        ((EditText) day1.findViewById(R.id.edit_item_jigong_salary)).setText("350");
        b.findViewById(R.id.save_button).performClick();
        // (?s) lets .* cross line breaks, the optional quote accepts the wage as a string or a
        // number, and \b stops 3500 from matching.
        waitFor(() -> Backend.stored("persons").toString().matches("(?s).*\"workSalary\":\"?350\\b.*"));

        // 统计 by month from the 1st of that month (a span under a year in any month): 3 days, (350 − 50) + 2·(300 − 50)
        b.statsModeButton.performClick();
        b.startDateText.performClick();
        pick(y, m, 1);
        assertEquals(String.format("%d-%02d-01", y, m), b.startDateText.getText().toString());
        // The month is zero-padded to match the statistics label, so month 3 gives "/03".
        String month = y + "/" + (m < 10 ? "0" + m : m);
        // This is a one-slot array because a lambda can only capture effectively final locals.
        String[] sum = new String[1];
        waitFor(() -> { // the list shown before the pick may still hold the month's totals from before the edit
            sum[0] = null;
            // getAdapter may still be null before the statistics load, and then the loop runs zero
            // times and the check retries.
            for (int i = 0; b.statsList.getAdapter() != null && i < b.statsList.getAdapter().getItemCount(); i++) {
                View r = row(b.statsList, i);
                if (month.equals(text(r, R.id.display_name))) sum[0] = text(r, R.id.time) + " " + text(r, R.id.money) + " " + text(r, R.id.ff_amount);
            }
            // 24 is 3 days × 8 hours and 150 is 3 × 50 advance. 800 is the wage total after
            // advances, as worked out above.
            return "24 800 150".equals(sum[0]);
        });

        // delete days 1..2 of that month
        b.recordModeButton.performClick();
        b.findViewById(R.id.delete_button).performClick();
        idle();
        Dialog del = ShadowDialog.getLatestDialog();
        del.findViewById(R.id.start_date_select_layout).performClick();
        pick(y, m, 1);
        del.findViewById(R.id.end_date_select_layout).performClick();
        pick(y, m, 2);
        // The range runs from the 1st to the 2nd of that month.
        del.findViewById(R.id.confirm_button).performClick();
        // The wait covers both the cleared first row and the loading dialog (alertDialog) closing.
        waitFor(() -> b.recordAdapter.getDataList().get(0).getBuildingSiteName() == null && !b.alertDialog.isShowing());
        assertEquals(null, b.recordAdapter.getDataList().get(1).getBuildingSiteName());
        // Day 3 keeps its site, so the end date is inclusive and nothing after it is removed.
        assertEquals("一号工地", b.recordAdapter.getDataList().get(2).getBuildingSiteName());
    }

    @Test
    public void anEditStaysUnsavedWhenAnotherRowIsTapped() throws Exception {
        TabsTest.login(0);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        NewJiGongActivity a = openLastMonth(last.get(Calendar.MONTH) + 1);
        ((EditText) row(a.recordList, 0).findViewById(R.id.edit_item_jigong_duration)).setText("8");
        row(a.recordList, 1).performClick(); // selects day 2 and redraws every row
        // Laying out again rebinds the redrawn rows, which must not reset the edit made before the
        // tap.
        row(a.recordList, 0);
        assertTrue(a.recordAdapter.dataChanged);
    }

    @Test
    public void aRemarkKeepsTheRestState() throws Exception {
        TabsTest.login(0);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        NewJiGongActivity a = openLastMonth(last.get(Calendar.MONTH) + 1);
        View r = row(a.recordList, 0);
        // This opens the status chooser for day 1.
        r.findViewById(R.id.yy_jigong_item_1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.classify_find_person).performClick(); // 休息
        r.findViewById(R.id.text_item_jigong_remark).performClick();
        idle();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("下雨");
        remark.findViewById(R.id.save_btn).performClick();
        // The remark save must leave the state chosen before it unchanged: 1, shown as 休息.
        assertEquals(1, a.recordAdapter.getDataList().get(0).getState());
        assertEquals("休息", text(r, R.id.text_item_jigong_status));
    }

    @Test
    public void theCurrentMonthHasNoNextAndStatisticsDropsAnEdit() throws Exception {
        TabsTest.login(0);
        NewJiGongActivity a = Robolectric.buildActivity(NewJiGongActivity.class).setup().get();
        waitFor(() -> a.recordAdapter != null);
        // Next-month navigation is disabled while the current month is shown.
        assertFalse(a.nextMonthButton.isEnabled());
        ((EditText) row(a.recordList, 0).findViewById(R.id.edit_item_jigong_duration)).setText("8");
        a.statsModeButton.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick(); // drop the edit
        // Confirming in the dialog discards the edit, so dataChanged goes back to false.
        assertFalse(a.recordAdapter.dataChanged);
    }

    @Test
    public void failedDeleteClosesTheLoadingDialog() throws Exception {
        TabsTest.login(0);
        NewJiGongActivity a = Robolectric.buildActivity(NewJiGongActivity.class).setup().get();
        waitFor(() -> a.recordAdapter != null);
        com.valroro.qljsq.bean.Person p = app.user.UserStore.getPerson();
        p.token = "expired"; // the stand-in answers 过期 (code 401)
        app.user.UserStore.savePerson(p);
        // The loading dialog is shown by hand and removeRange is called directly. The failed
        // response must still close alertDialog, or waitFor fails after its roughly 10 s of
        // polling.
        a.showLoadingDialog("删除中...");
        a.removeRange("2020-01-01", "2020-01-31");
        waitFor(() -> !a.alertDialog.isShowing());
    }
}
