/*
 * Drives MainA's Mine tab against Backend: signing in, a refused phone, notice reading, feedback,
 * balance, the reviews carousel, settings, account cancel, logout and an expired session. Most
 * tests set the account up at Backend through login() before opening MainA, then click rows with
 * open(), which records the started intent in started for later result delivery or rebuilding.
 * Dialog and toast text are read together through shown(), and slow results are awaited with
 * waitFor.
 */
package com.valroro.qljsq.fragment;

import static com.valroro.qljsq.pay.PayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.feedback.FeedBackActivity;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.notice.NoticeActivity;
import com.valroro.qljsq.shezhi.SheZhiActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.user.UserStore;
import backend.Backend;

/** The Mine tab (我的) inside MainA: log in, notices, feedback, settings, log out, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    MainA main;
    MineFragment mine;
    /**
     * The intent from the latest open() call, reused to return a result to MainA and to rebuild
     * the reviews screen.
     */
    Intent started;

    /** Signs in at the stand-in with this phone, sets its membership there and keeps the person as LoginA does. */
    static String login(String phone, int state) throws Exception {
        // setState sits between two logins with the same code, so the person data kept from the
        // second one is read after the state is set; the token is returned for calls that need
        // one.
        TabsTest.post("auth/login", null, "{\"phone\":\"" + phone + "\",\"code\":\"1234\"}");
        Backend.setState(phone, state);
        JSONObject data = TabsTest.post("auth/login", null, "{\"phone\":\"" + phone + "\",\"code\":\"1234\"}").getJSONObject("data");
        // Parsed with fastjson into Person and kept in UserStore, so MainA starts already signed
        // in.
        UserStore.savePerson(JSON.parseObject(data.toString(), Person.class));
        return data.getString("token");
    }

    void openMain() {
        main = Robolectric.buildActivity(MainA.class).setup().get();
        mine = main.mineFragment;
        // Idling lets the tab's queued loads and UI updates run before the test reads them.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a row of the Mine tab and builds the screen it starts. */
    <T extends Activity> T open(int row, Class<T> screen) {
        mine.getView().findViewById(row).performClick();
        started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static String shown() {
        ShadowLooper.idleMainLooper();
        StringBuilder sb = new StringBuilder();
        // Joins the text of every TextView in every showing dialog, each followed by a space, then
        // "|" and the latest toast text, so one contains or endsWith check covers both; a dialog
        // reading 登录已过期 with toast 注销成功 gives "登录已过期 |注销成功", and with no toast the tail is
        // "|null".
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), sb);
        return sb + "|" + ShadowToast.getTextOfLatestToast();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void logInFromTheMineTabAndRefreshThroughPersonInfo() throws Exception {
        openMain();
        assertEquals("点击登录", mine.nameText.getText().toString());
        mine.nameText.performClick();
        // android.R.id.button1 is the positive button of the dialog the name click opens.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // 去登录
        LoginA login = Robolectric.buildActivity(LoginA.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        login.phoneEdit.setText("13600000021");
        login.codeEdit.setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("用户0021", mine.nameText.getText().toString()); // LoginEvent(1) refreshed the tab
        assertEquals("13600000021", UserStore.getPerson().getPhone());
        assertEquals(View.GONE, mine.stateText.getVisibility());

        Backend.setState("13600000021", 3);
        // After the state changes to 3, clicking refreshLayout reloads the person; the state text
        // becomes visible only once that reply arrives, reading 套餐三.
        mine.refreshLayout.performClick();
        waitFor(() -> mine.stateText.getVisibility() == View.VISIBLE);
        assertEquals("套餐三", mine.stateText.getText().toString());
        assertEquals("13600000021", UserStore.getPerson().getPhone()); // no files-URL prefix on the phone
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        LoginA login = Robolectric.buildActivity(LoginA.class).setup().get();
        login.phoneEdit.setText("1360000");
        login.codeEdit.setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal may appear as a dialog or a toast; shown() covers both, and no person is
        // stored.
        waitFor(() -> shown().contains("手机号格式不正确"));
        assertNull(UserStore.getPerson());
    }

    @Test
    public void readingANoticeLowersTheBadge() throws Exception {
        String token = login("13600000022", 0);
        openMain();
        // MainA's count and the tab's badge load separately, so both are awaited.
        waitFor(() -> "2".equals(main.countText.getText().toString()) && mine.badgeText.getVisibility() == View.VISIBLE);
        NoticeActivity notices = open(R.id.notification_layout, NoticeActivity.class);
        // Measuring and laying out creates the rows; clicking the first lowers the count at once,
        // before message/read is confirmed at Backend.
        notices.recyclerView.measure(0, 0);
        notices.recyclerView.layout(0, 0, 1000, 2000);
        notices.recyclerView.getChildAt(0).performClick();
        assertEquals("1", main.countText.getText().toString());
        waitFor(() -> read(token)); // message/read reached the stand-in
        notices.backButton.performClick();
        // Delivers the notice screen's result to MainA with the intent open() recorded, as on
        // return from that screen; the badge then reloads.
        Shadows.shadowOf(main).receiveResult(started, 20, Shadows.shadowOf(notices).getResultIntent());
        waitFor(() -> "1".equals(mine.badgeText.getText().toString())); // reloaded from message/list
    }

    static boolean read(String token) {
        try {
            // Any failure becomes an unchecked exception, so a failing call stops the wait instead
            // of reading as false; state 1 on the first message marks it read.
            return TabsTest.post("message/list", token, "").getJSONArray("data").getJSONObject(0).getInt("state") == 1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void feedbackReachesTheStandInAndEmptyIsRefused() throws Exception {
        login("13600000023", 0);
        openMain();
        FeedBackActivity fb = open(R.id.feedback_layout, FeedBackActivity.class);
        fb.submitButton.performClick();
        waitFor(() -> shown().contains("请填写反馈内容"));
        fb.contentEdit.setText("弯头切口算不出来");
        fb.contactEdit.setText("13600000023");
        fb.typeSpinner.setSelection(1);
        assertEquals("建议", fb.typeSpinner.getSelectedItem().toString());
        fb.submitButton.performClick();
        waitFor(() -> Backend.stored("feedback").toString().contains("弯头切口算不出来"));
        for (com.google.gson.JsonElement f : Backend.stored("feedback").getAsJsonArray())
            if (f.toString().contains("弯头切口算不出来")) assertEquals(1, f.getAsJsonObject().get("type").getAsInt()); // the type chosen
    }

    @Test
    public void balanceShowsTheAccountAndItsBills() throws Exception {
        login("13600000027", 0);
        // Backend is given a balance and one bill with flow 0, and the row must show that amount
        // with a + sign.
        Backend.setPerson("13600000027", com.google.gson.JsonParser.parseString("{\"balance\":\"12.50\",\"bills\":"
                + "[{\"flow\":0,\"typeName\":\"邀请奖励\",\"changeAmount\":\"12.50\",\"createdAt\":\"2024-05-01 08:00:00\"}]}").getAsJsonObject());
        openMain();
        com.valroro.qljsq.account.BalanceActivity b = open(R.id.account_balance_layout, com.valroro.qljsq.account.BalanceActivity.class);
        waitFor(() -> b.billList.getAdapter() != null && "12.50".equals(b.balanceText.getText().toString()));
        // Laying out the list creates its rows; collect gathers the first row's texts into one
        // string.
        b.billList.measure(0, 0);
        b.billList.layout(0, 0, 1000, 1000);
        StringBuilder row = new StringBuilder();
        collect(b.billList.getChildAt(0), row);
        assertTrue(row.toString(), row.toString().contains("邀请奖励") && row.toString().contains("+12.50"));
    }

    @Test
    public void reviewsCarouselStopsAtTheLastPicture() throws Exception {
        openMain();
        com.valroro.qljsq.haoping.HaoPingActivity h = open(R.id.review_layout, com.valroro.qljsq.haoping.HaoPingActivity.class);
        // The next button has no listener until the picture list arrives, so hasOnClickListeners
        // serves as the loaded signal; the list holds two pictures.
        waitFor(() -> h.nextButton.hasOnClickListeners()); // favourablecomment/list answered (2 pictures)
        h.nextButton.performClick();
        assertEquals(1, h.currentIndex);
        h.nextButton.performClick();
        // currentIndex starts at 0; one click reaches 1, the last of two, and a further click only
        // shows the toast.
        assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
        // closed before its list arrives: the late list no longer crashes the app in Glide
        Robolectric.buildActivity(com.valroro.qljsq.haoping.HaoPingActivity.class, started).setup().pause().stop().destroy();
        com.valroro.qljsq.haoping.HaoPingActivity again = Robolectric.buildActivity(com.valroro.qljsq.haoping.HaoPingActivity.class, started).setup().get();
        waitFor(() -> again.nextButton.hasOnClickListeners());
    }

    @Test
    public void settingsKeepTheRecommendSwitchAndOpenAbout() throws Exception {
        login("13600000028", 0);
        openMain();
        SheZhiActivity settings = open(R.id.settings_layout, SheZhiActivity.class);
        settings.recommendSwitch.performClick();
        assertEquals("已关闭个性化推荐", ShadowToast.getTextOfLatestToast());
        // true is the read default, so the check passes only if the switch wrote false under
        // personal_recommend.
        assertTrue(!app.prefs.SpHelper.getBoolean("person", "personal_recommend", true));
        settings.aboutLayout.performClick();
        assertEquals(com.valroro.qljsq.about.AboutActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAccountLogsOut() throws Exception {
        login("13600000024", 2);
        openMain();
        SheZhiActivity settings = open(R.id.settings_layout, SheZhiActivity.class);
        settings.cancelAccountLayout.performClick();
        ShadowLooper.idleMainLooper();
        // This dialog's confirm button has id cancel_btn; its label is checked to be sure the
        // right button is pressed.
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        waitFor(() -> settings.isFinishing());
        assertNull(UserStore.getPerson());
        // The toast text is last in shown(), so endsWith checks the toast; Backend's persons no
        // longer holds the phone.
        assertTrue(shown().endsWith("注销成功"));
        assertEquals("点击登录", mine.nameText.getText().toString());
        assertTrue(!Backend.stored("persons").toString().contains("13600000024"));
    }

    @Test
    public void logoutFromTheMineTabLeavesMainRunning() throws Exception {
        login("13600000025", 1);
        openMain();
        mine.logoutLayout.performClick();
        waitFor(() -> UserStore.getPerson() == null && mine.logoutLayout.getVisibility() == View.GONE);
        assertEquals("点击登录", mine.nameText.getText().toString());
        main.findViewById(R.id.home_tab_layout).performClick(); // MainA handled LoginEvent(1) with the user cleared and goes on
        // The home title 桥架计算 shows MainA still switches tabs after logout.
        assertEquals("桥架计算", main.titleView.getText().toString());
    }

    @Test
    public void anExpiredTokenLogsOutAndOffersTheLogin() throws Exception {
        String token = login("13600000026", 3);
        TabsTest.post("auth/logout", token, ""); // the server ends the session
        openMain();
        // Opening MainA with the ended token leads to the user being cleared and 登录已过期 being
        // shown.
        waitFor(() -> UserStore.getPerson() == null && shown().contains("登录已过期"));
        assertEquals("点击登录", mine.nameText.getText().toString());
        // Presses tv_positive in the first showing dialog that has it, once; that press starts
        // LoginA.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_positive) != null) {
            d.findViewById(R.id.tv_positive).performClick(); // 知道啦
            break;
        }
        assertEquals(LoginA.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
