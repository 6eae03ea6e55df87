/*
 * Drives the job board end to end against Backend: a post is published through each of the two
 * publish forms, found in the people list, the job list and the search screen, then edited, closed
 * and deleted from the 我的 tab, while a second test checks the phone rules. Static helpers build
 * each started activity from its intent, walk view trees for shown widgets by type and text, work
 * the picker dialogs, and read posts back from Backend's stored "employs" array by their text.
 * Most steps idle the main looper or poll with waitFor, because loads and dialogs finish after the
 * click that starts them.
 */
package com.valroro.qljsq.findjob;

import static com.valroro.qljsq.pay.PayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.FJAdapter;
import com.valroro.qljsq.bean.Employ;
import com.valroro.qljsq.fragment.TabsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** 找人找活: publish through 发布, find the post in 找人 / 找活 and by search, then edit, close and delete it in 我的. */
@RunWith(RobolectricTestRunner.class)
public class JobBoardTest {

    /**
     * Runs before each test: signs in through TabsTest and grants the location and phone-state
     * permissions to the application.
     */
    @Before
    public void login() throws Exception {
        TabsTest.login(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
    }

    static void idle() {
        // Runs every task queued on the main looper, so work posted by a click, such as a dialog
        // or a list update, has happened before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Takes and consumes the next started intent; with none it is null and getComponent
        // throws, failing the test. Building from that intent hands its extras to the new screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <V> V find(View v, Class<V> c, String text) {
        // Depth-first, parent before children, first match wins; a view must be of type c and
        // shown, so hidden copies are skipped. With non-null text the view is cast to TextView, so
        // text only works when c is a TextView type. Null when nothing matches.
        if (c.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V r = find(((ViewGroup) v).getChildAt(i), c, text);
            if (r != null) return r;
        }
        return null;
    }

    static void click(View root, String text) {
        // Throws NullPointerException when no shown TextView carries this text.
        find(root, TextView.class, text).performClick();
        idle();
    }

    /** Opens a row's picker, turns its wheel to the item (the first one if null) and presses 确定. */
    static void pick(Activity a, int row, String item) throws Exception {
        a.findViewById(row).performClick();
        View decor = a.getWindow().getDecorView();
        // The picker appears after the click, so the activity's window is polled until a shown
        // NumberPicker exists.
        waitFor(() -> find(decor, NumberPicker.class, null) != null);
        NumberPicker w = find(decor, NumberPicker.class, null);
        // The item is located by its displayed label, so the wheel position follows the picker's
        // own list order.
        w.setValue(item == null ? 0 : Arrays.asList(w.getDisplayedValues()).indexOf(item));
        click(decor, "确定");
    }

    static void submit(Activity a) {
        a.findViewById(R.id.submit_button).performClick();
        idle();
    }

    /** The latest toast's text (ToastUtils shows it in its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        // A toast built from a custom view leaves this text empty, so the first TextView of its
        // view, depth-first, is read instead; null means no toast at all, "" a view with no
        // TextView.
        if (s != null && !s.isEmpty()) return s;
        List<TextView> l = new java.util.ArrayList<>();
        texts(t.getView(), l);
        return l.isEmpty() ? "" : l.get(0).getText().toString();
    }

    static void texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 招人 form (PublishFragment1): everything but the phone. */
    static void fillPerson(Activity p, String content) throws Exception {
        pick(p, R.id.kind_layout, "桥架");
        pick(p, R.id.province_layout, "广东");
        pick(p, R.id.salary_layout, null);
        pick(p, R.id.proficiency_layout, "大工");
        pick(p, R.id.treatment_layout, null);
        set(p, R.id.contact_name_input, "王工");
        set(p, R.id.detail_input, content);
    }

    /** The post the stand-in stores with this text. */
    static JsonObject stored(String content) {
        // Returns the first stored post whose content equals the text exactly, or null when none
        // does.
        for (JsonElement e : Backend.stored("employs").getAsJsonArray())
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) return e.getAsJsonObject();
        return null;
    }

    static String field(String content, String key) {
        // Throws NullPointerException when no post has this text, so callers read fields only
        // after the post is stored.
        return stored(content).get(key).getAsString();
    }

    static List<?> listed(RecyclerView rv) {
        // Null until the RecyclerView has an adapter, which lets lists() report false while a
        // screen still loads.
        return rv.getAdapter() == null ? null : FJAdapter.getEmploys((FJAdapter) rv.getAdapter());
    }

    /** The list shows the post with this text (the lists hold no text: matched by the stored id). */
    static boolean lists(RecyclerView rv, String content) {
        List<?> l = listed(rv);
        JsonObject e = stored(content);
        // The stored id is compared as a string with each listed Employ's id; false while either
        // side is missing, so waitFor keeps polling.
        if (l != null && e != null) for (Object o : l) if (e.get("id").getAsString().equals(((Employ) o).getId())) return true;
        return false;
    }

    static View row(RecyclerView rv, int i) {
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its visible rows; i
        // indexes those child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    FindJobActivity openBoard() {
        FindJobActivity fj = Robolectric.buildActivity(FindJobActivity.class).setup().get();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Each prompt is answered only if it is the latest dialog and showing, so the board opens
        // the same whether or not it appears.
        if (d != null && d.isShowing() && d.findViewById(R.id.cancel_btn) != null) d.findViewById(R.id.cancel_btn).performClick(); // 免责声明: 同意
        idle();
        d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()) // location service off: 取消
            ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        return fj;
    }

    @Test
    public void publishFindEditCloseDelete() throws Exception {
        FindJobActivity fj = openBoard();
        fj.findViewById(R.id.btn_publish).performClick();
        PublishActivity p = next(fj, PublishActivity.class);
        fillPerson(p, "桥架安装招十人");
        set(p, R.id.phone_input, "13800138000");
        submit(p);
        waitFor(p::isFinishing);
        // The id is kept to prove later that editing updates this post instead of storing a new
        // one.
        String id = field("桥架安装招十人", "id");
        assertEquals("广东", field("桥架安装招十人", "province"));
        assertEquals("大工", field("桥架安装招十人", "proficiencyName"));

        // 找活 post through the second form
        fj.findViewById(R.id.btn_publish).performClick();
        PublishActivity p2 = next(fj, PublishActivity.class);
        ((com.google.android.material.tabs.TabLayout) p2.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        pick(p2, R.id.province_layout, "桥架");      // 工种
        pick(p2, R.id.proficiency_layout, "广东");   // 地区
        pick(p2, R.id.treatment_layout, null);       // 工资
        pick(p2, R.id.salary_layout, "小工");        // 熟练度
        pick(p2, R.id.treatment_layout_publish, null); // 待遇
        set(p2, R.id.contact_name_input_publish, "李工");
        set(p2, R.id.detail_input, "13900139000");
        set(p2, R.id.detail_input_publish, "桥架师傅找活");
        submit(p2);
        waitFor(p2::isFinishing);
        // A post from the second form is stored with type "1".
        assertEquals("1", field("桥架师傅找活", "type"));

        // 找人 lists it under its kind
        app.employ.PersonListFragment people = fj.findPeopleFragment;
        people.kindSpinner.setSelection(4);
        // The listener is called directly with position 4 rather than waiting for setSelection to
        // deliver it, so the list reloads at once.
        people.kindSpinner.getOnItemSelectedListener().onItemSelected(people.kindSpinner, null, 4, 4);
        waitFor(() -> lists(people.employRecycler, "桥架安装招十人"));
        // The second form's post must not appear in the 找人 list.
        assertTrue(!lists(people.employRecycler, "桥架师傅找活"));
        // 找活
        fj.tabLayout.getTabAt(1).select();
        idle();
        app.employ.JobListFragment jobs = fj.findJobFragment;
        jobs.kindSpinner.setSelection(4);
        jobs.kindSpinner.getOnItemSelectedListener().onItemSelected(jobs.kindSpinner, null, 4, 4);
        waitFor(() -> lists(jobs.employRecycler, "桥架师傅找活"));

        // search: the post in 全国, nothing in 北京, then the post in 广东 (the lists come back after an empty result)
        fj.keywordEdit.setText("招十人");
        fj.searchButton.performClick();
        FJSearchActivity s = next(fj, FJSearchActivity.class);
        waitFor(() -> lists(s.workerList, "桥架安装招十人"));
        // Provinces are chosen by name through their index in R.array.provinces, so the spinner
        // position follows that array's order.
        s.provinceSpinner.setSelection(Arrays.asList(s.getResources().getStringArray(R.array.provinces)).indexOf("北京"));
        idle();
        waitFor(() -> s.workerList.getVisibility() == View.GONE);
        s.provinceSpinner.setSelection(Arrays.asList(s.getResources().getStringArray(R.array.provinces)).indexOf("广东"));
        idle();
        waitFor(() -> s.workerList.getVisibility() == View.VISIBLE);
        assertTrue(lists(s.workerList, "桥架安装招十人"));

        // 我的: edit
        fj.tabLayout.getTabAt(2).select();
        idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Selecting this tab shows a dialog, closed through iv_colse before the list is used.
        guide.findViewById(R.id.iv_colse).performClick();
        MyMine mine = new MyMine(fj);
        // The count is 1 although two posts were published: only the first form's post belongs to
        // this list.
        waitFor(() -> mine.rv().getAdapter().getItemCount() == 1);
        row(mine.rv(), 0).findViewById(R.id.action_button).performClick();
        PublishActivity edit = next(fj, PublishActivity.class);
        waitFor(() -> "13800138000".equals(((TextView) edit.findViewById(R.id.phone_input)).getText().toString())
                && "桥架安装招十人".equals(((TextView) edit.findViewById(R.id.detail_input)).getText().toString()));
        set(edit, R.id.detail_input, "桥架安装招五人");
        submit(edit);
        waitFor(edit::isFinishing);
        // The same id under the new text means the edit replaced the post's content in place.
        assertEquals(id, field("桥架安装招五人", "id"));

        // close: 正在找 -> 已找到
        fj.mineFragment.requestMyList(0);
        // requestMyList(0) reloads the list; both the end of the refresh and the edited post being
        // listed are awaited before row 0 is used.
        waitFor(() -> !fj.mineFragment.findPersonRefresh.isRefreshing() && lists(mine.rv(), "桥架安装招五人"));
        TextView status = row(mine.rv(), 0).findViewById(R.id.status_view);
        status.performClick();
        // Clicking the status view sets the stored state to "1", after which the row's label reads
        // 已找到.
        waitFor(() -> "1".equals(field("桥架安装招五人", "state")));
        waitFor(() -> "已找到".equals(((TextView) row(mine.rv(), 0).findViewById(R.id.status_view)).getText().toString()));

        // delete
        row(mine.rv(), 0).findViewById(R.id.delete_button).performClick();
        idle();
        // Pressing 确认 in the confirmation dialog removes the post from Backend, and the list then
        // empties.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitFor(() -> stored("桥架安装招五人") == null);
        waitFor(() -> mine.rv().getAdapter().getItemCount() == 0);
    }

    /** 我的找人 list. */
    static class MyMine {
        /**
         * rv() searches again on each call, so it returns whichever RecyclerView is shown under
         * findPersonRefresh at that moment, even after a reload.
         */
        final FindJobActivity fj;
        MyMine(FindJobActivity fj) { this.fj = fj; }
        RecyclerView rv() { return find(fj.mineFragment.findPersonRefresh, RecyclerView.class, null); }
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        // Opens the publish form directly with extra "type" 0, without the board.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("type", 0);
        PublishActivity p = Robolectric.buildActivity(PublishActivity.class, i).setup().get();
        fillPerson(p, "桥架安装");
        set(p, R.id.phone_input, "1380013800");
        submit(p);
        // Ten digits fail the length rule; eleven digits starting with 2 pass it and fail the
        // first-digit rule instead.
        assertEquals("手机号应为11位数", toast());
        set(p, R.id.phone_input, "23800138000");
        submit(p);
        assertEquals("手机号必须为1开头", toast());
        assertTrue(stored("桥架安装") == null && !p.isFinishing());
    }
}
