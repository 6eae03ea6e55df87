/*
 * Tests membership purchase screens against the Backend started once for the class. login signs a
 * phone in over HTTP, sets its membership state at the Backend and saves the returned person in
 * UserStore, the same way the app keeps it. Each purchase test then opens PayActivity or
 * PayNewActivity, confirms a payment and reads the order the Backend stored for PHONE. It also
 * checks the resulting toast and that the saved state did not change. waitFor is the polling
 * helper shared with the other test classes.
 */
package com.valroro.qljsq.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.wxapi.WXPayEntryActivity;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.user.UserStore;
import app.util.ToastUtil;
import backend.Backend;

/** Buying membership from both pay screens (the stand-in cashier answers unpaid) and the WeChat result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static final String PHONE = "13700000061";

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    static JSONObject post(String path, String token, String phone) throws Exception {
        // Every call sends the same body, this phone plus a fixed code, whatever the path, and the
        // call runs synchronously on the test thread.
        Request.Builder r = new Request.Builder().url("https://www.calc-service.example/service/api/app/" + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        "{\"phone\":\"" + phone + "\",\"code\":\"1234\"}"));
        // The token header is added only for calls made after login.
        if (token != null) r.addHeader("token", token);
        return new JSONObject(new OkHttpClient().newCall(r.build()).execute().body().string());
    }

    static void login(int state) throws Exception {
        login(PHONE, state, new JsonObject());
    }

    /** Signs in at the stand-in, sets the membership there (the test's own call) and keeps the person as the app does. */
    public static void login(String phone, int state, JsonObject fields) throws Exception {
        String token = post("auth/login", null, phone).getJSONObject("data").getString("token");
        // This writes state into the caller's object, so a JsonObject passed in comes back
        // changed.
        fields.addProperty("state", state);
        Backend.setPerson(phone, fields);
        // The person is read back after setPerson, so the saved Person carries the state just set.
        Person person = JSON.parseObject(post("person/info", token, phone).getString("data"), Person.class);
        // The token is kept on the person so later app requests are authenticated.
        person.token = token;
        UserStore.savePerson(person);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, idling the main looper and sleeping 50 ms each round, so the
        // limit is about 10 s. The final assert fails the test if done never turns true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The newest order the stand-in stored for our phone, once it has one more than `before`. */
    static JsonObject newOrder(int before) throws InterruptedException {
        // Callers count mine() before the confirm click, and the newest order is taken as the last
        // element once the count grows.
        waitFor(() -> mine().size() > before);
        JsonArray l = mine();
        return l.get(l.size() - 1).getAsJsonObject();
    }

    static JsonArray mine() {
        JsonArray r = new JsonArray();
        // Only orders for PHONE count, so orders placed under other phones by other tests are
        // ignored.
        for (JsonElement e : Backend.stored("orders").getAsJsonArray())
            if (PHONE.equals(e.getAsJsonObject().get("phone").getAsString())) r.add(e);
        return r;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void toasts() {
        // Clears ToastUtil's static toast and rebinds it to this test's application, so
        // ShadowToast sees the toasts made in this test.
        ToastUtil.toast = null;
        ToastUtil.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void payActivityTier1InInstalmentsOrdersAndComesBackUnpaid() throws Exception {
        login(0);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The price is filled in asynchronously, so the test waits for non-empty text before
        // comparing.
        waitFor(() -> pay.tvPrice1.getText().length() > 0);
        assertEquals("￥200", pay.tvPrice1.getText().toString());
        pay.lyPayZFB.performClick();
        pay.btnPay.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rl_hb_fenqi_pay).performClick();
        // the tier-1 price (200), not tier 2's: 20000/3 + round(20000*2.3%)/3 cents
        assertEquals("￥68.19/期", text(d.getWindow().getDecorView(), R.id.tv_three_periods_price));
        // Twelve periods are chosen after the three-period price is checked, so the order must
        // record 12 instalments.
        d.findViewById(R.id.ll_twelve_periods).performClick();
        int before = mine().size();
        d.findViewById(R.id.btn_confirm_pay).performClick();

        JsonObject order = newOrder(before);
        assertEquals(4, order.get("goodsId").getAsInt());
        // This is the order recorded for tier 1 paid through lyPayZFB in instalments.
        assertEquals(3, order.get("payMethod").getAsInt());
        assertEquals(12, order.get("hbFqNum").getAsInt());
        // An unpaid answer ends in the 购买取消 toast, with the screen left open and the membership
        // state still 0.
        waitFor(() -> "购买取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, (int) UserStore.getPerson().getState());
    }

    @Test
    public void payNewActivityPlatinumByAlipayComesBackUnpaid() throws Exception {
        login(0);
        PayNewActivity pay = Robolectric.buildActivity(PayNewActivity.class).setup().get();
        // priceText is created with the fragment, so the wait checks it for null before reading
        // it.
        waitFor(() -> pay.platinumFragment.priceText != null && pay.platinumFragment.priceText.getText().toString().equals("￥300"));
        pay.findViewById(R.id.rb_platinum).performClick();
        // rb_platinum switches vpVip to page 1.
        assertEquals(1, pay.vpVip.getCurrentItem());
        pay.platinumFragment.actionButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int before = mine().size();
        d.findViewById(R.id.btn_confirm_pay).performClick();

        JsonObject order = newOrder(before);
        // Platinum is recorded as goodsId 3 and gold in PayActivity's tier 1 as 4, with the same
        // payMethod.
        assertEquals(3, order.get("goodsId").getAsInt());
        assertEquals(3, order.get("payMethod").getAsInt());
        waitFor(() -> "购买取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, (int) UserStore.getPerson().getState());
    }

    @Test
    public void boughtTiersShowAsBoughtWithoutPayButton() throws Exception {
        // With state 2, gold shows 已购买 without its status layout, and platinum offers 立即升级.
        login(2);
        PayNewActivity pay = Robolectric.buildActivity(PayNewActivity.class).setup().get();
        waitFor(() -> pay.goldFragment.priceText != null && "已购买".equals(pay.goldFragment.priceText.getText().toString()));
        assertEquals(View.GONE, pay.goldFragment.statusLayout.getVisibility());
        assertEquals(View.VISIBLE, pay.platinumFragment.statusLayout.getVisibility());
        assertEquals("立即升级", pay.platinumFragment.actionButton.getText().toString());

        // With state 3, PayActivity hides btnPay, and choosing a payment method does not bring it
        // back.
        login(3);
        PayActivity first = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals(View.GONE, first.btnPay.getVisibility());
        first.lyPayZFB.performClick();
        assertEquals(View.GONE, first.btnPay.getVisibility());
    }

    @Test
    public void weChatSuccessReachesTheOpenPayScreen() throws Exception {
        login(0);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp); // no PayA/PayFragment set the static callback
        assertTrue(entry.isFinishing());
        // PayActivity hears the same PayEvent class, asks the stand-in for the person and closes with 10002
        waitFor(pay::isFinishing);
        assertEquals(10002, Shadows.shadowOf(pay).getResultCode());
        assertEquals(0, (int) UserStore.getPerson().getState());
    }
}
