/*
 * Sells a VIP membership from one screen. It loads prices, lets the user pick one of two tiers and
 * a payment channel, creates an order on the server and passes the returned parameters to Alipay
 * or WeChat payment. initViews binds the widgets, initListeners attaches the click handlers and
 * registers with EventBus, and initViewDatas loads prices with or without a token. The fields
 * goodsType, payChannel, selectedInstallment, price and price1 are shared state: the tier rows and
 * dialog rows write them, and createOrder and formatInstallmentText read them. Outcomes arrive as
 * an SDK_PAY_FLAG message on mHandler or as a PayEvent, and both lead to onPaySuccess,
 * onPayCancelled or onPayFailed.
 */
package com.valroro.qljsq.pay;

import com.blankj.utilcode.util.BarUtils;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.PersonObj;
import com.valroro.qljsq.bean.TaoCanNoTokenBean;
import com.valroro.qljsq.bean.VipBean;
import com.valroro.qljsq.html.XieyiA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import com.google.gson.Gson;
import app.util.ViewUtil;
import app.prefs.SpHelper;
import app.util.JsonRequestUtil;
import app.util.ToastUtil;
import app.dialog.DialogHelper;
import app.dialog.VipPriceDialog;
import app.user.UserStore;
import com.valroro.qljsq.login.dialog.LoginDialog;
import app.pay.PayClickListener;
import d.m.a.s0.pay.PayUtil;
import app.pay.model.PayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

    /**
     * Payment method sent as payMethod by the confirm button: 3 selects the Alipay branch of
     * createOrder (plain, Huabei or instalments) and 4 is set by the WeChat row. showPayDialog
     * resets it to 3 each time the dialog opens.
     */
    public int payChannel;
    /**
     * Chosen tier. lyPayZFB sets 2 and lyPayWX sets 3. createOrder maps it to a goodsId, and
     * formatInstallmentText uses it to pick between price1 and price. The default of 3 matches the
     * button-visibility rule that initViewDatas applies before any tier is tapped.
     */
    public int goodsType = 3;
    public View topBar;
    /**
     * Whole-unit price of the tier used when goodsType is not 2. loadVipPrices sets it from the
     * integer part of data entry 2, or leaves it at 0 when no entry applies, as for state 3.
     */
    public int price;
    /**
     * Whole-unit price of the goodsType 2 tier. loadVipPrices sets it from data entry 1, but only
     * for person states 0 and 1.
     */
    public int price1;
    public TextView txtTitle;
    public ImageView imgBack;
    public TextView tvVip;
    public TextView tvPrice1;
    public TextView tvPrice2;
    public LinearLayout lyPayZFB;
    public LinearLayout lyPayWX;
    public Button btnPay;
    public ImageView imgZFB;
    public ImageView imgWX;
    public TextView tvXieYi;
    public TextView tvYouHui;
    public ImageView imgYouHui;
    /**
     * Read by createOrder only when payMethod is 3. Value 0 omits hbFqNum from the order, and
     * value 4 sends hbFqNum 0.
     */
    public int selectedInstallment = 0; // 0=不传分期,1=3期,2=6期,3=12期,4=不分期

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SDK_PAY_FLAG:
                    HashMap result = (HashMap) msg.obj;
                    // A status that is not numeric makes Integer.parseInt throw here, before any
                    // result callback runs.
                    int resultStatus = Integer.parseInt((String) result.get("resultStatus"));
                    String memo = (String) result.get("memo");
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus == 9000) {
                        onPaySuccess();
                    } else {
                        // 6001 代表用户取消
                        if (resultStatus == 6001) {
                            onPayCancelled();
                        } else {
                            onPayFailed(memo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message code that mHandler recognises. Any other msg.what is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_pay);
        // 获取控件id
        topBar = (View) findViewById(R.id.top_bar);
        txtTitle = (TextView) findViewById(R.id.tv_title);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvVip = (TextView) findViewById(R.id.tv_vip);
        tvPrice1 = (TextView) findViewById(R.id.tv_price1);
        tvPrice2 = (TextView) findViewById(R.id.tv_price2);
        lyPayZFB = (LinearLayout) findViewById(R.id.ly_pay_zfb);
        lyPayWX = (LinearLayout) findViewById(R.id.ly_pay_wx);
        imgZFB = (ImageView) findViewById(R.id.img_zfb);
        imgWX = (ImageView) findViewById(R.id.img_wx);
        tvYouHui = (TextView) findViewById(R.id.tv_youhui);
        imgYouHui = (ImageView) findViewById(R.id.img_youhui);
        btnPay = (Button) findViewById(R.id.btn_pay);
        tvXieYi = (TextView) findViewById(R.id.tv_xieyi);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // EventBus throws if the same subscriber is registered twice, so the check keeps repeated
        // initListeners calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 第一档套餐选择
        lyPayZFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tier row updates goodsType and the check marks, then shows or hides btnPay
                // from the stored person state. For goodsType 2, states 0 and 1 show the button
                // and states 2 to 4 hide it. Any other state, or no stored person, leaves the
                // visibility unchanged.
                Person person = UserStore.getPerson();
                imgZFB.setVisibility(View.VISIBLE);
                imgWX.setVisibility(View.INVISIBLE);
                goodsType = 2;
                if (person != null) {
                    int state = person.getState();
                    switch (state) {
                        case 0:
                        case 1:
                            btnPay.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                        case 3:
                        case 4:
                            btnPay.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
        // 第二档套餐选择
        lyPayWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Person person = UserStore.getPerson();
                imgZFB.setVisibility(View.INVISIBLE);
                imgWX.setVisibility(View.VISIBLE);
                // For goodsType 3, only state 3 hides the button. States 0, 1, 2 and 4 show it.
                goodsType = 3;
                if (person != null) {
                    int state = person.getState();
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            btnPay.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            btnPay.setVisibility(View.GONE);
                            break;
                        case 4:
                            btnPay.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        // 优惠说明
        tvYouHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VipPriceDialog(PayActivity.this).showDialog();
            }
        });
        // 优惠按钮
        imgYouHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VipPriceDialog(PayActivity.this).showDialog();
            }
        });
        // 支付按钮
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Person person = UserStore.getPerson();
                // The pay dialog needs a stored person with a token, because createOrder reads the
                // token without checking it. Without one, the stored person_data string in the
                // "person" preferences is emptied and the login dialog opens instead.
                if (person != null && person.getToken() != null) {
                    showPayDialog();
                } else {
                    SpHelper.putString("person", "person_data", "");
                    new LoginDialog(PayActivity.this).showDialog();
                }
            }
        });
        // 购买协议
        tvXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XieyiA.start(PayActivity.this, "会员购买协议", 2);
            }
        });
    }

    // 查询两档价格（无 token 时使用公开接口）
    public final void loadNoTokenPrices() {
        // Fills the two price labels from the public goods endpoint, for visitors without a token.
        // It touches only the labels, so price and price1 keep their previous values.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(PayActivity.this, "http://api.example:8210/service/app/goods/vipNoToken", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Gson jp = new Gson();
                TaoCanNoTokenBean taoCanNoTokenBean = jp.fromJson(response.toString(), TaoCanNoTokenBean.class);
                // The list must have at least three entries. Entries 1 and 2 map to tvPrice1 and
                // tvPrice2, and entry 0 is not shown. A shorter list leaves the labels unchanged.
                if (taoCanNoTokenBean.getData() != null && taoCanNoTokenBean.getData().size() > 2) {
                    tvPrice1.setText("￥" + taoCanNoTokenBean.getData().get(1).getPrice());
                    tvPrice2.setText("￥" + taoCanNoTokenBean.getData().get(2).getPrice());
                }
            }
        });
    }

    // 创建订单并拉起支付（payMethod=3 支付宝，其余为微信）
    public final void createOrder(final int payMethod) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Maps the tier to a server goods id: goodsType 2 gives 4, goodsType 1 gives 2, and
            // anything else, including the default 3, gives 3.
            int goodsId = 3;
            if (goodsType == 2) goodsId = 4;
            else if (goodsType == 1) goodsId = 2;
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("payMethod", payMethod);
            // Instalment data goes only with the Alipay channel. Example: after the instalment row
            // and then the 12-period option are tapped, selectedInstallment is 3 and the body gets
            // hbFqNum 12.
            if (payMethod == 3 && selectedInstallment != 0) {
                // 根据分期选项设置期数参数
                if (selectedInstallment == 1) {
                    jsonObject.put("hbFqNum", 3);
                } else if (selectedInstallment == 2) {
                    jsonObject.put("hbFqNum", 6);
                } else if (selectedInstallment == 3) {
                    jsonObject.put("hbFqNum", 12);
                } else if (selectedInstallment == 4) {
                    jsonObject.put("hbFqNum", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonRequestUtil.toJsonEntity(jsonObject);

        AsyncHttpClient client = new AsyncHttpClient();
        // Precondition: UserStore holds a person. The only caller path is the pay button, which
        // checks for a stored token first.
        client.addHeader("token", UserStore.getPerson().getToken());
        client.post(this, "http://api.example:8210/service/app/order/unifiedOrder", entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A code of 200 means "data" holds the payment parameters. Any other code
                    // shows the server's "msg" in a dialog and no payment starts. A response
                    // missing these keys throws JSONException, which is only printed.
                    if (response.getInt("code") == 200) {
                        if (payMethod == 3) {
                            // Ali pay
                            String paramText = response.getString("data");
                            // For Alipay, "data" is a single string passed on with mHandler. The
                            // Alipay result map is interpreted in mHandler's SDK_PAY_FLAG branch.
                            PayUtil.aliPay(PayActivity.this, paramText, mHandler);
                        } else {
                            // WeChat pay
                            JSONObject data = response.getJSONObject("data");
                            String partnerId = data.getString("partnerId");
                            String prepayId = data.getString("prepayId");
                            String nonceStr = data.getString("nonceStr");
                            String timestamp = data.getString("timestamp");
                            String sign = data.getString("sign");
                            // For WeChat, "data" is an object whose five string fields are passed
                            // separately. The WeChat outcome is not handled here; onPayEvent
                            // handles PayEvent codes.
                            PayUtil.weChatPay(PayActivity.this, partnerId, prepayId, nonceStr, timestamp, sign);
                        }
                    } else {
                        DialogHelper.showMessage(PayActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 选中支付宝（不分期）
    public void selectAlipay(ImageView imgZFB, ImageView imgWX, ImageView imgHB, ImageView imgFenQi, LinearLayout llFenQi, View view) {
        // Applies the plain Alipay selection to the given dialog views: channel 3, only the Alipay
        // check marked, instalment options hidden and selectedInstallment set to 0, so createOrder
        // sends no hbFqNum.
        payChannel = 3;
        imgZFB.setImageResource(R.drawable.selected);
        imgWX.setImageResource(R.drawable.unselected);
        imgHB.setImageResource(R.drawable.unselected);
        imgFenQi.setImageResource(R.drawable.unselected);
        llFenQi.setVisibility(View.GONE);
        selectedInstallment = 0;
    }

    public final void showPayDialog() {
        // Each time the dialog opens, the channel returns to Alipay. selectedInstallment is not
        // reset here; the row handlers set it.
        payChannel = 3;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setView(R.layout.dialog_pay_style).show();
        // Clearing the window background leaves only the layout's own background visible around
        // the dialog content.
        dialog.getWindow().setBackgroundDrawable(null);
        RelativeLayout rlPayZFB = dialog.findViewById(R.id.rl_ali_pay);
        RelativeLayout rlPayWX = dialog.findViewById(R.id.rl_wx_pay);
        RelativeLayout rlPayHB = dialog.findViewById(R.id.rl_hb_pay);
        RelativeLayout rlPayFenQi = dialog.findViewById(R.id.rl_hb_fenqi_pay);
        ImageView imgZFB = dialog.findViewById(R.id.iv_check_ali_pay);
        ImageView imgWX = dialog.findViewById(R.id.iv_check_wx_pay);
        ImageView imgHB = dialog.findViewById(R.id.iv_check_hb);
        ImageView imgFenQi = dialog.findViewById(R.id.iv_check_fenqi);
        LinearLayout llFenQi = dialog.findViewById(R.id.ll_fq_options);
        LinearLayout rlBuZhu = dialog.findViewById(R.id.ll_three_periods);
        LinearLayout rlSanQu = dialog.findViewById(R.id.ll_six_periods);
        LinearLayout rlLiuQu = dialog.findViewById(R.id.ll_twelve_periods);
        TextView tvBuZhu = dialog.findViewById(R.id.tv_three_periods_price);
        TextView tvSanQu = dialog.findViewById(R.id.tv_six_periods_price);
        TextView tvLiuQu = dialog.findViewById(R.id.tv_twelve_periods_price);
        TextView tvPayButton = dialog.findViewById(R.id.btn_confirm_pay);

        // 支付宝
        rlPayZFB.setOnClickListener(new PayClickListener(PayActivity.this, imgZFB, imgWX, imgHB, imgFenQi, llFenQi));
        // WeChat row: channel 4 and selectedInstallment 0. The 0 matters only if the user later
        // switches back to an Alipay row, because createOrder ignores instalments for channel 4.
        rlPayWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 4;
                imgZFB.setImageResource(R.drawable.unselected);
                imgWX.setImageResource(R.drawable.selected);
                imgHB.setImageResource(R.drawable.unselected);
                imgFenQi.setImageResource(R.drawable.unselected);
                llFenQi.setVisibility(View.GONE);
                selectedInstallment = 0;
            }
        });

        // Huabei row without instalments: channel 3 with selectedInstallment 4, so the order
        // carries hbFqNum 0.
        rlPayHB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 3;
                imgZFB.setImageResource(R.drawable.unselected);
                imgWX.setImageResource(R.drawable.unselected);
                imgHB.setImageResource(R.drawable.selected);
                imgFenQi.setImageResource(R.drawable.unselected);
                llFenQi.setVisibility(View.GONE);
                selectedInstallment = 4;
            }
        });

        rlPayFenQi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 3;
                imgZFB.setImageResource(R.drawable.unselected);
                imgWX.setImageResource(R.drawable.unselected);
                imgHB.setImageResource(R.drawable.unselected);
                imgFenQi.setImageResource(R.drawable.selected);
                llFenQi.setVisibility(View.VISIBLE);
                // Opening the instalment options preselects 6 periods (value 2) and highlights the
                // middle option to match. It then recomputes all three per-period labels from the
                // current tier's price.
                selectedInstallment = 2;

                rlBuZhu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
                rlSanQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
                rlLiuQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
                tvBuZhu.setText(formatInstallmentText(1)); // 3期显示
                tvSanQu.setText(formatInstallmentText(2));
                tvLiuQu.setText(formatInstallmentText(3));
            }
        });
        // The three period options change only selectedInstallment and the highlight. payChannel
        // stays 3 from the instalment row that revealed them.
        rlBuZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedInstallment = 1; // 3期
                rlBuZhu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
                rlSanQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
                rlLiuQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
            }
        });
        rlSanQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedInstallment = 2; // 6期
                rlBuZhu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
                rlSanQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
                rlLiuQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
            }
        });
        rlLiuQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedInstallment = 3; // 12期
                rlBuZhu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
                rlSanQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
                rlLiuQu.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
            }
        });
        // 确认支付
        tvPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order request is asynchronous, so the dialog closes at once. Any server
                // error then appears as a separate message dialog.
                createOrder(payChannel);
                dialog.dismiss();
            }
        });
    }

    // 生成分期文案：每期金额（含手续费），按所选套餐的价格
    public final String formatInstallmentText(int type) {
        // Per-period label for 1 = 3 periods at rate 0.023, 2 = 6 at 0.045, 3 = 12 at 0.075,
        // worked in cents. Any other type leaves the divisor at "0", and the later division throws
        // ArithmeticException. The local price shadows the field, hence this.price.
        int price = goodsType == 2 ? price1 : this.price;
        BigDecimal fenQi = new BigDecimal("0");
        String buKey = "0";
        switch (type) {
            case 1:
                fenQi = new BigDecimal("0.023");
                buKey = "3";
                break;
            case 2:
                fenQi = new BigDecimal("0.045");
                buKey = "6";
                break;
            case 3:
                fenQi = new BigDecimal("0.075");
                buKey = "12";
                break;
        }
        // BigDecimal.valueOf(long) gives scale 0, so the price is held as an integer count of
        // cents.
        BigDecimal amount = BigDecimal.valueOf(100 * price);
        BigDecimal key = new BigDecimal(buKey);
        // Rounding mode 1 is ROUND_DOWN at the dividend's scale 0, so the principal per period is
        // truncated to whole cents. Example: price 100 gives 10000 cents, and divided by 3 that is
        // 3333.
        BigDecimal divide = amount.divide(key, 1);
        // Fee in cents, rounded half-even (mode 6) to whole cents. Example: 10000 × 0.023 =
        // 230.000, which becomes 230.
        amount = BigDecimal.valueOf(100 * price).multiply(fenQi).setScale(0, 6);
        // Fee per period, again truncated. Example: 230 / 3 = 76.
        BigDecimal divide2 = amount.divide(key, 1);
        // Sums principal and fee per period and converts cents to currency units. Example: (76 +
        // 3333) / 100 = 34.09, giving "￥34.09/期". Division by 100 always terminates, so the exact
        // divide cannot throw.
        return "￥" + divide2.add(divide).divide(new BigDecimal("100")) + "/期";
    }

    public final void onPaySuccess() {
        // 支付成功刷新个人信息
        Person person = UserStore.getPerson();
        // Without a stored token the success is silent: no refresh, no toast and the screen stays
        // open.
        if (person != null && person.getToken() != null) {
            getPersonInfo(person);
        }
    }

    public final void onPayCancelled() {
        ToastUtil.showToast("购买取消");
    }

    public final void onPayFailed(String memo) {
        // The memo text is appended directly after the failure text. The WeChat path passes the
        // event message, which may be null.
        ToastUtil.showToast("购买失败" + memo);
    }

    // 加载 VIP 价格（需要 token）
    public final void loadVipPrices() {
        // Without a token this returns at once, and the labels keep whatever loadNoTokenPrices or
        // the layout provided.
        Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(PayActivity.this, "http://api.example:8210/service/app/goods/vip", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        // Each entry keeps its price fields as strings. Below, only the integer
                        // part before the first '.' is parsed, so "68.00" becomes 68. Non-numeric
                        // text would make Integer.parseInt throw NumberFormatException, which the
                        // JSONException handler does not catch.
                        List<VipBean> vipBeans = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("data");
                        int year = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            VipBean vipBean = new VipBean();
                            vipBean.setPrice(obj.getString("price"));
                            vipBean.setSalePrice(obj.getString("salePrice"));
                            vipBean.setDifPrice(obj.getString("priceDifferences"));
                            vipBeans.add(vipBean);
                        }
                        switch (person.getState()) {
                            case 0:
                                // 未开
                                year = Integer.parseInt(vipBeans.get(0).getPrice().split("\\.")[0]);

                                // State 0 shows the full prices of entries 1 and 2. Entry 0 is
                                // parsed into year but immediately overwritten, so the value that
                                // lands in price comes from entry 2.
                                int month = Integer.parseInt(vipBeans.get(1).getPrice().split("\\.")[0]);
                                tvPrice1.setText("￥" + String.valueOf(month));
                                price1 = month;
                                year = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]);
                                tvPrice2.setText("￥" + String.valueOf(year));
                                break;
                            case 1:
                                // 周会员
                                year = Integer.parseInt(vipBeans.get(0).getDifPrice().split("\\.")[0]);
                                // State 1 shows the priceDifferences values of the same entries in
                                // place of the full prices.
                                month = Integer.parseInt(vipBeans.get(1).getDifPrice().split("\\.")[0]);
                                tvPrice1.setText("￥" + String.valueOf(month));
                                price1 = month;
                                year = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                tvPrice2.setText("￥" + String.valueOf(year));
                                break;
                            case 2:
                                // 月会员
                            case 4:
                                // 已过期
                                if (vipBeans.get(2).getDifPrice() != null && !"null".equals(vipBeans.get(2).getDifPrice())) {
                                    // States 2 and 4 update only the second label. JSON null read
                                    // through getString arrives as the text "null", which is why
                                    // that string is compared as well as Java null. Without a
                                    // usable value, year stays 0.
                                    year = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                    tvPrice2.setText("￥" + String.valueOf(year));
                                }
                                break;
                            case 3:
                                // 年会员
                                btnPay.setVisibility(View.GONE);
                                break;
                        }
                        // The tier-3 price becomes year for every branch. It is 0 for state 3, for
                        // an unlisted state, or when states 2 and 4 have no difference value.
                        price = year;
                    } else {
                        // A non-200 message containing "过期" is shown as a brief toast. Any other
                        // message opens a dialog.
                        if (response.getString("msg").contains("过期")) {
                            ToastUtil.showToast(response.getString("msg"));
                        } else {
                            DialogHelper.showMessage(PayActivity.this, response.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViewDatas() {
        // Pads the top bar by the status bar height.
        ViewUtil.adjustTopBar(topBar, BarUtils.getStatusBarHeight());
        Person person = UserStore.getPerson();
        // Token holders get state-specific prices; everyone else gets the public list.
        if (person != null && person.getToken() != null) {
            loadVipPrices();
        } else {
            // 未登录：查询两档价格
            loadNoTokenPrices();
        }
        txtTitle.setText("购买会员");
        tvVip.setVisibility(View.GONE);

        // The visibility rule here is the same as the one for goodsType 3, the default tier. A
        // state outside 0–4, or no stored person, leaves the layout's visibility unchanged.
        if (person != null) {
            switch (person.getState()) {
                case 0:
                case 1:
                case 2:
                    btnPay.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    btnPay.setVisibility(View.GONE);
                    break;
                case 4:
                    btnPay.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 调个人信息接口刷新
     *
     * @param person
     */
    public final void getPersonInfo(final Person person) {
        // Called after a successful payment to fetch the updated profile. The caller guarantees a
        // non-null token, which is sent as a header.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(PayActivity.this, "http://api.example:8210/service/app/person/info", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // 处理响应
                try {
                    if (response.getInt("code") == 200) {
                        JSONObject obj = response.getJSONObject("data");
                        String data = obj.toString();
                        Gson jp = new Gson();
                        PersonObj personObj = jp.fromJson(data, PersonObj.class);
                        person.setName(obj.getString("name"));
                        person.setPhone(obj.getString("phone"));
                        // A JSON null photo comes back from getString as "null" and is stored as
                        // an empty string instead.
                        person.setPhoto(obj.getString("photo").equals("null") ? "" : obj.getString("photo"));
                        person.setState(obj.getInt("state"));

                        // Clears every key in the "person" preferences file before
                        // UserStore.savePerson stores the updated object.
                        PayActivity.this.getSharedPreferences("person", 0).edit().clear().apply();
                        UserStore.savePerson(person);
                        // Result code 10002 tells the launching screen that a purchase completed.
                        // The toast is shown after finish because it does not depend on this
                        // activity's window.
                        PayActivity.this.setResult(10002);
                        finish();
                        ToastUtil.showToast("购买成功");
                    } else {
                        DialogHelper.showMessage(PayActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no PayEvent is delivered to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Main-thread delivery lets the handlers touch views and toasts directly. Code 0 is success, 2
     * is cancellation and 1 is failure; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event.getCode() == 0) {
            onPaySuccess();
        } else if (event.getCode() == 2) {
            onPayCancelled();
        } else if (event.getCode() == 1) {
            onPayFailed(event.getMessage());
        }
    }
}
