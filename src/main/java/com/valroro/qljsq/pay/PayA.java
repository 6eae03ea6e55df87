/*
 * A VIP purchase screen. On setup it fetches package prices, fills three package rows according to
 * the stored user's state, and asks PayHelper for end times that drive a discount countdown.
 * Checking a package radio sets goodsId. The upgrade button opens a detail dialog, then a
 * payment-method dialog whose choice calls createOrder, which posts goodsId and payMethod and
 * passes the server reply to PayHelper.aliPay or PayHelper.wechatPay. Payment outcomes come back
 * as messageHandler messages or as a PayEvent; a success reloads the profile, saves it and
 * finishes with result 10002.
 */
package com.valroro.qljsq.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TimeBean;
import com.valroro.qljsq.bean.VipBean;
import com.valroro.qljsq.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mpt.android.stv.SpannableTextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import common.util.AdvertisingHelper;
import common.util.ToastUtil;
import common.span.SpanBuilder;
import app.user.UserManager;
import app.pay.VipCountDownTimer;
import app.pay.event.PayEvent;
import app.pay.helper.PayHelper;
import app.common.RequestBodyUtil;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayA extends BaseActivity {

    public View statusBar;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView backButton;
    public TextView upgradeText1;
    public TextView package1Price;
    public TextView upgradeText2;
    public TextView package2Price;
    public TextView upgradeText3;
    public TextView discountBadge;
    public TextView discountLabel;
    public TextView package3Price;
    public TextView originalPrice;
    public RelativeLayout package1Layout;
    public RelativeLayout package2Layout;
    public RelativeLayout package3Layout;
    public RadioButton package1Radio;
    public RadioButton package2Radio;
    public RadioButton package3Radio;
    public ImageView checkIcon1;
    public ImageView checkIcon2;
    public ImageView checkIcon3;
    public Button upgradeButton;
    public Intent launchIntent;
    /**
     * Set only by the radio listeners in initListeners: 2 for package one, 4 for package two, 3
     * for package three. It stays 0 until a radio is checked, and createOrder sends whatever value
     * it holds.
     */
    public int goodsId;
    /**
     * Built inside loadVipGoods once prices are known, so it captures the package-three prices,
     * then passed to PayHelper.loadTime, which calls it with a TimeBean.
     */
    public PayHelper.TimeCallback payHelper;
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    // Integer.parseInt throws NumberFormatException when resultStatus is missing
                    // or not numeric. 9000 refreshes the profile as a success, 6001 shows the
                    // cancel toast, and any other status shows the failure toast with memo
                    // appended.
                    switch (Integer.parseInt(map.get("resultStatus"))) {
                        case 9000:
                            loadPersonInfo();
                            break;
                        case 6001:
                            onPayCancel();
                            break;
                        default:
                            onPayFailed(map.get("memo"));
                            break;
                    }
                    break;
                case 2:
                    // Only result 10002 is acted on. It returns the launch intent under the same
                    // result code used by updatePersonInfo and closes the screen; other results
                    // leave the screen open.
                    WXPayEntryActivity.getResponseBody(new WXPayEntryActivity.PayCallback() {
                        @Override
                        public void onPayResult(int i) {
                            if (i == 10002) {
                                setResult(10002, launchIntent);
                                finish();
                            }
                        }
                    });
                    break;
            }
        }
    };

    public final void onPayCancel() {
        ToastUtil.show("购买取消");
    }

    public final void onPayFailed(String message) {
        ToastUtil.show("购买失败" + message);
    }

    /**
     * Skips the refresh when no person or no token is stored. In that case a successful payment
     * neither closes the screen nor updates the saved profile.
     */
    public final void loadPersonInfo() {
        Person person = UserManager.getPerson();
        if (person != null && person.getToken() != null) {
            updatePersonInfo(person);
        }
    }

    /**
     * Posts with only a token header and no body. On code 200 it copies name, phone, photo and
     * state from data into the passed Person object, then replaces the stored copy. Any other code
     * shows msg in a tip dialog.
     */
    public final void updatePersonInfo(final Person person) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(this, "https://www.app-host.example/backend/api/app/person/info", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        backButton.setEnabled(false);
                        response = response.getJSONObject("data");
                        person.setName(response.getString("name"));
                        person.setPhone(response.getString("phone"));
                        // A photo value of the text "null" is stored as an empty string; any other
                        // value is kept as received.
                        person.setPhoto(response.getString("photo").equals("null") ? "" : response.getString("photo"));
                        person.setState(response.getInt("state"));
                        // Clears every key in the "person" preferences file before savePerson
                        // stores the updated Person.
                        getSharedPreferences("person", MODE_PRIVATE).edit().clear().apply();
                        UserManager.savePerson(person);
                        // This is the same result code the WeChat path in messageHandler returns.
                        // finish is requested before the success toast is shown.
                        setResult(10002, launchIntent);
                        finish();
                        ToastUtil.show("购买成功");
                    } else {
                        TipDialogs.showTip(PayA.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns without a request when no person or token is stored. On code 200 the data array must
     * hold at least three goods, read in the order package one, two, three. With fewer entries
     * vipBeans.get throws, and the catch handles only JSONException.
     */
    public final void loadVipGoods() {
        Person person = UserManager.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(this, "https://www.app-host.example/backend/api/app/goods/vip", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        List<VipBean> vipBeans = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            VipBean vipBean = new VipBean();
                            vipBean.setPrice(object.getString("price"));
                            vipBean.setSalePrice(object.getString("salePrice"));
                            vipBean.setDifPrice(object.getString("priceDifferences"));
                            vipBeans.add(vipBean);
                        }
                        // Prices shown depend on which package the user already owns
                        int price1 = 0, price2 = 0, price3 = 0;
                        // The state picks which price field each row shows. State 1 shows
                        // priceDifferences for all three rows. State 0 shows price for rows one
                        // and two and salePrice for row three. States 2 and 4 set only row three
                        // from priceDifferences, and rows one and two stay at 0. Any other state,
                        // 3 included, leaves all three at 0.
                        switch (person.getState()) {
                            case 1:
                                // Only the integer part is kept, so the price shows without cents.
                                // For example, "199.00" splits on the dot into "199"; a value with
                                // no dot is parsed whole.
                                price1 = Integer.parseInt(vipBeans.get(0).getDifPrice().split("\\.")[0]);
                                price2 = Integer.parseInt(vipBeans.get(1).getDifPrice().split("\\.")[0]);
                                price3 = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                break;
                            case 0:
                                price1 = Integer.parseInt(vipBeans.get(0).getPrice().split("\\.")[0]);
                                price2 = Integer.parseInt(vipBeans.get(1).getPrice().split("\\.")[0]);
                                price3 = Integer.parseInt(vipBeans.get(2).getSalePrice().split("\\.")[0]);
                                break;
                            case 4:
                            case 2:
                                price3 = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                break;
                        }
                        package1Price.setText("￥" + price1);
                        package2Price.setText("￥" + price2);
                        package3Price.setText("￥" + price3);
                        // This is the struck-through reference price for package three. It starts
                        // at that package's full price, and the next switch may change it.
                        int price3_1 = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]);
                        // The second pass on state sets labels and the reference price. State 1
                        // uses the displayed price3. State 4 marks package two bought and hides
                        // package one. State 3 marks all packages bought and hides the upgrade
                        // button. State 2 marks package one bought and hides package two. State 0
                        // keeps the defaults.
                        switch (person.getState()) {
                            case 1:
                                upgradeButton.setText("升级套餐");
                                upgradeText1.setText("升级套餐一");
                                upgradeText2.setText("升级套餐二");
                                upgradeText3.setText("升级套餐三");
                                price3_1 = price3;
                                break;
                            case 4:
                                // The reference price is the full price of three minus the full
                                // price of two. For example, full prices 199 and 299 give 299 -
                                // 199 = 100.
                                price3_1 = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]) - Integer.parseInt(vipBeans.get(1).getPrice().split("\\.")[0]);
                                package2Radio.setClickable(false);
                                package2Price.setText("已购买");
                                upgradeButton.setText("升级套餐");
                                package1Layout.setVisibility(View.GONE);
                                upgradeText3.setText("升级套餐三");
                                upgradeButton.setText("升级套餐");
                                break;
                            case 3:
                                package1Radio.setClickable(false);
                                package1Price.setText("已购买");
                                package2Radio.setClickable(false);
                                package2Price.setText("已购买");
                                package3Radio.setClickable(false);
                                package3Price.setText("已购买");
                                upgradeButton.setVisibility(View.GONE);
                                break;
                            case 2:
                                // The reference price is the full price of three minus the full
                                // price of one. For example, full prices 99 and 299 give 200.
                                price3_1 = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]) - Integer.parseInt(vipBeans.get(0).getPrice().split("\\.")[0]);
                                package1Radio.setClickable(false);
                                package1Price.setText("已购买");
                                upgradeButton.setText("升级套餐");
                                package2Layout.setVisibility(View.GONE);
                                upgradeText3.setText("升级套餐三");
                                upgradeButton.setText("升级套餐");
                                break;
                        }
                        originalPrice.setText("￥" + price3_1);
                        // price3 and price3_1 are reassigned above, so they are not effectively
                        // final. Copying them lets the lambda capture them.
                        int virtualPrice = price3;
                        int realPrice = price3_1;
                        payHelper = timeBean -> {
                            // A positive versionLimitEndTime that is later than vipEndTime
                            // replaces it. The later of the two end times then drives the
                            // countdown.
                            if (timeBean.getVersionLimitEndTime() > 0) {
                                if (timeBean.getVersionLimitEndTime() > timeBean.getVipEndTime()) {
                                    timeBean.setVipEndTime(timeBean.getVersionLimitEndTime());
                                }
                            }
                            // These are the milliseconds left until the end time. For example, an
                            // end time 90000 ms ahead gives 90000, which starts a timer with 1000
                            // ms ticks and realPrice. Zero or less takes the ended branch, which
                            // hides the badge and the struck-through price and shows realPrice.
                            long currentTime = timeBean.getVipEndTime() - new Date().getTime();
                            if (currentTime > 0) {
                                package3Price.setText("￥" + virtualPrice);
                                // Checking package three here, in both branches, fires its
                                // listener, which sets goodsId to 3.
                                package3Radio.setChecked(true);
                                VipCountDownTimer timer = new VipCountDownTimer(this, currentTime, 1000, realPrice);
                                timer.start();
                            } else {
                                package3Radio.setChecked(true);
                                discountBadge.setVisibility(View.GONE);
                                discountLabel.setText("限时优惠已结束");
                                originalPrice.setVisibility(View.GONE);
                                package3Price.setText("￥" + realPrice);
                            }
                        };
                        // State 3 marks every package bought, so the end-time lookup is made only
                        // for the other states.
                        if (person.getState() != 3) {
                            PayHelper helper = new PayHelper();
                            helper.setActivity(PayA.this);
                            helper.loadTime(payHelper);
                        }
                    } else if (response.getString("msg").contains("过期")) {
                        ToastUtil.show(response.getString("msg"));
                        UserManager.clearPerson();
                        finish();
                    } else
                        TipDialogs.showTip(PayA.this, response.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * payMethod 0 takes the aliPay branch: data is read as one string and passed together with
     * messageHandler, so the result arrives as what 1. Any other value reads the WeChat fields
     * from data and calls wechatPay. Its outcome is checked through the what 2 message sent from
     * onResume, or through onPayEvent.
     */
    public final void createOrder(final int payMethod) {
        JSONObject object = new JSONObject();
        try {
            // Sends goodsId as it stands, so the request is sent with 0 if no radio has been
            // checked yet.
            object.put("goodsId", goodsId);
            object.put("payMethod", payMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity body = RequestBodyUtil.toEntity(object);
        AsyncHttpClient client = new AsyncHttpClient();
        // Reads the token directly from UserManager.getPerson(), so this method relies on a stored
        // person.
        client.addHeader("token", UserManager.getPerson().getToken());
        client.post(this, "https://www.app-host.example/backend/api/app/order/unifiedOrder", body, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        if (payMethod == 0) {
                            PayHelper.aliPay(PayA.this, response.getString("data"), messageHandler);
                        } else {
                            JSONObject data = response.getJSONObject("data");
                            String partnerId = data.getString("partnerId");
                            String prepayId = data.getString("prepayId");
                            String nonceStr = data.getString("nonceStr");
                            String timeStamp = data.getString("timestamp");
                            String sign = data.getString("sign");
                            PayHelper.wechatPay(PayA.this, partnerId, prepayId, nonceStr, timeStamp, sign);
                        }
                    } else {
                        TipDialogs.showTip(PayA.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The detail text depends on which radio is checked; if none is checked, the dialog shows the
     * detail view with no slices. One button only dismisses the dialog, and the other opens
     * showPayMethodDialog and then dismisses.
     */
    public final void showPackageDetail() {
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(2131427482).show();
        dialog.getWindow().setBackgroundDrawable(null);
        SpannableTextView textView = (SpannableTextView) dialog.findViewById(R.id.tv_detail);
        if (package1Radio.isChecked()) {
            // The second slice is coloured red. It states what the chosen package does not
            // include.
            textView.addSlice(new SpanBuilder("您选择的是套餐一，购买后可可离线无网查看学习桥架图解桥架视频").build());
            SpanBuilder warning = new SpanBuilder("但不能使用高级计算，请知晓");
            warning.textColor(Color.RED);
            textView.addSlice(warning.build());
        } else if (package2Radio.isChecked()) {
            textView.addSlice(new SpanBuilder("您选择的是套餐二，购买后可可使用高级计算").build());
            SpanBuilder warning = new SpanBuilder("但不能查看学习桥架图解桥架视频，请知晓");
            warning.textColor(Color.RED);
            textView.addSlice(warning.build());
        } else if (package3Radio.isChecked()) {
            textView.addSlice(new SpanBuilder("您选择的是套餐三，购买后可查看公式表、使用高级计算、离线无网络查看桥架图解和桥架视频").build());
        }
        textView.display();
        dialog.findViewById(2131297409).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(2131297410).setOnClickListener(v -> {
            showPayMethodDialog();
            dialog.dismiss();
        });
    }

    /**
     * Each choice starts createOrder before dismissing the dialog. The values 0 and 1 are the
     * payMethod codes sent to the server.
     */
    public final void showPayMethodDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(2131427474).show();
        dialog.getWindow().setBackgroundDrawable(null);
        LinearLayout payZfbLayout = (LinearLayout) dialog.findViewById(2131296915);
        LinearLayout payWxLayout = (LinearLayout) dialog.findViewById(2131296976);
        payZfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(0);
                dialog.dismiss();
            }
        });
        payWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(1);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Exclusivity among the three radios is kept by hand: checking one unchecks the other two
        // and shows only its own check icon. Unchecking hides that radio's icon.
        package1Radio.setOnCheckedChangeListener((v, b) -> {
            if (b) {
                package2Radio.setChecked(false);
                package3Radio.setChecked(false);
                goodsId = 2;
                checkIcon1.setVisibility(View.VISIBLE);
            } else {
                checkIcon1.setVisibility(View.INVISIBLE);
            }
        });
        package2Radio.setOnCheckedChangeListener((v, b) -> {
            if (b) {
                package1Radio.setChecked(false);
                package3Radio.setChecked(false);
                goodsId = 4;
                checkIcon2.setVisibility(View.VISIBLE);
            } else {
                checkIcon2.setVisibility(View.INVISIBLE);
            }
        });
        package3Radio.setOnCheckedChangeListener((v, b) -> {
            if (b) {
                package1Radio.setChecked(false);
                package2Radio.setChecked(false);
                goodsId = 3;
                checkIcon3.setVisibility(View.VISIBLE);
            } else {
                checkIcon3.setVisibility(View.INVISIBLE);
            }
        });
        // The upgrade button starts the whole purchase flow: detail dialog, then method dialog,
        // then createOrder.
        upgradeButton.setOnClickListener((View v) -> showPackageDetail());
        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initViewDatas() {
        // The price request is issued first, but its response handler runs later, after this
        // method has set launchIntent and registered for events.
        loadVipGoods();
        launchIntent = getIntent();
        ViewUtil.setHeight(statusBar, AdvertisingHelper.getStatusBarHeight());
        titleText.setText("支付");
        subtitleText.setVisibility(View.GONE);
        // This registration is paired with unregister in onDestroy, so onPayEvent receives
        // PayEvent only while the activity exists.
        EventBus.getDefault().register(PayA.this);
        // Replaces all paint flags with strike-through alone, so originalPrice reads as the old
        // price.
        originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ViewUtil.bindRadio(package1Layout, package1Radio);
        ViewUtil.bindRadio(package2Layout, package2Radio);
        ViewUtil.bindRadio(package3Layout, package3Radio);
    }

    @Override
    public void initViews() {
        // Inflates the layout and stores every view the other methods use. initListeners and
        // initViewDatas read these fields, so they depend on this having run first.
        setContentView(2131427336);
        statusBar = findViewById(R.id.measure_activity_536);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.help_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        upgradeText1 = (TextView) findViewById(2131297537);
        package1Price = (TextView) findViewById(2131297437);
        upgradeText2 = (TextView) findViewById(2131297538);
        package2Price = (TextView) findViewById(2131297438);
        upgradeText3 = (TextView) findViewById(2131297539);
        discountBadge = (TextView) findViewById(2131297497);
        discountLabel = (TextView) findViewById(2131297541);
        package3Price = (TextView) findViewById(2131297439);
        originalPrice = (TextView) findViewById(2131297483);
        package1Layout = (RelativeLayout) findViewById(R.id.m_over_height_note_iv);
        package2Layout = (RelativeLayout) findViewById(2131297129);
        package3Layout = (RelativeLayout) findViewById(2131297130);
        package1Radio = (RadioButton) findViewById(2131297096);
        package2Radio = (RadioButton) findViewById(2131297097);
        package3Radio = (RadioButton) findViewById(2131297098);
        checkIcon1 = (ImageView) findViewById(2131296818);
        checkIcon2 = (ImageView) findViewById(2131296819);
        checkIcon3 = (ImageView) findViewById(2131296820);
        upgradeButton = (Button) findViewById(2131296401);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PayA.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event.getCode() == 0) {
            loadPersonInfo();
        } else if (event.getCode() == 1) {
            onPayFailed(event.getMessage());
        } else if (event.getCode() == 2) {
            onPayCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, the first one included, posts what 2. The WeChat result check therefore
        // runs whenever the user returns to this screen.
        messageHandler.sendEmptyMessage(2);
    }
}
