/*
 * Runs a membership purchase screen with two tiers, shown as two pages in a ViewPager that stay in
 * sync with a RadioGroup of tabs and a sliding indicator. On start it fetches tier prices from the
 * server, with the user's token or without one, and passes them to the two fragments. A dialog
 * records the pay method and installment choice in the payMethod and hbFqNumOption fields, which
 * createOrder reads when it posts the order and starts either the aliPay or the weChatPay flow.
 * Results come back through payHandler or an EventBus PayEvent. On success, fetchPersonInfo
 * reloads and stores the user, sets result 10002 and closes the screen.
 */
package com.valroro.qljsq.pay;

import com.blankj.utilcode.util.BarUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TaoCanNoTokenBean;
import com.valroro.qljsq.bean.VipBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.JsonRequestUtil;
import app.util.ToastUtil;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.pay.model.PayEvent;
import d.m.a.s0.pay.PayUtil;
import d.m.a.s0.pay.ValueHolder;
import app.pay.PayNewClickListener;
import common.app.base.vip.InstallmentClickListener;
import app.pay.PurchaseFragment;
import app.pay.UpgradeFragment;
import app.pager.SimpleFragmentAdapter;
import com.google.gson.Gson;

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

/**
 * initViews must run first: findView fills the view fields that initFragments, initListeners and
 * initViewDatas use, and they stay null until then.
 */
public class PayNewActivity extends BaseActivity {


    public ImageView btnBack;
    public TextView tvDescribe;
    public TextView tvTitle;
    public View viewStatus;
    public List<Fragment> mFragments = new ArrayList<>();
    public ViewPager vpVip;
    public RadioGroup rgTab;
    public ImageView ivSlider;
    /**
     * Both fragments are null until initFragments runs, which is why the price callbacks check
     * them before calling setPrice.
     */
    public PurchaseFragment goldFragment;  // 黄金会员Fragment
    public UpgradeFragment platinumFragment;  // 铂金会员Fragment
    // 适配器
    public SimpleFragmentAdapter adapter;
    // 支付方式(3支付宝，4微信)
    public int payMethod;
    // 分期期数选择(0不分期，1代表3期，2代表6期，3代表12期，4代表0期)
    public int hbFqNumOption = 0;

    /**
     * Bound to the main looper so toasts and the profile refresh run on the UI thread. createOrder
     * passes it to PayUtil.aliPay, and it only acts on messages whose what is 1 and whose obj is a
     * String map with resultStatus and memo keys.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    HashMap<String, String> objData = (HashMap<String, String>) msg.obj;
                    if (objData == null) {
                        AppLogger.logError("==>PayNewActivity", "支付宝回调结果为null");
                        ToastUtil.showToast("支付结果异常，请重试");
                        return;
                    }

                    String resultStatus = objData.get("resultStatus");
                    if (resultStatus == null) {
                        AppLogger.logError("==>PayNewActivity", "支付宝回调resultStatus为null, response: " + objData.toString());
                        ToastUtil.showToast("支付结果异常，请重试");
                        return;
                    }

                    // A non-numeric status makes parseInt throw. The catch below only logs it and
                    // shows no toast.
                    int code = Integer.parseInt(resultStatus);
                    String message = objData.get("memo");
                    switch (code) {
                        case 9000:
                            // 支付成功，重新加载个人信息
                            refreshPersonInfo();
                            break;
                        case 6001:
                            // 用户取消支付
                            ToastUtil.showToast("购买取消");
                            break;
                        default:
                            // 支付失败
                            ToastUtil.showToast("购买失败" + message);
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.logError("==>PayNewActivity", "支付宝回调处理异常: " + e.getMessage());
                    CommonUtils.logException(e);
                }
            }
        }
    };

    /**
     * 初始化Fragment
     */
    public final void initFragments() {
        // The order in mFragments fixes page indices: gold is 0 and platinum is 1.
        // TabCheckListener and onPageSelected rely on these indices, and the radio buttons inside
        // rgTab must follow the same order.
        goldFragment = new PurchaseFragment();
        platinumFragment = new UpgradeFragment();

        // 添加Fragment到列表
        mFragments.add(goldFragment);
        mFragments.add(platinumFragment);

        // 创建标题列表
        List<String> titles = new ArrayList<>();
        titles.add("黄金会员");
        titles.add("铂金会员");

        // 初始化适配器
        adapter = new SimpleFragmentAdapter(getSupportFragmentManager(), titles, mFragments);

        // 设置ViewPager
        vpVip.setOffscreenPageLimit(2);
        vpVip.setAdapter(adapter);
        vpVip.setCurrentItem(0); // 设置当前页

        // 设置页面变化监听
        vpVip.addOnPageChangeListener(new PageChangeListener());

        // 设置RadioGroup选中监听
        rgTab.setOnCheckedChangeListener(new TabCheckListener());
    }


    /**
     * 页面变化监听器
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 移动滑块实现滑动效果
            if (ivSlider != null && ivSlider.getWidth() > 0) {
                // The indicator moves one slider width per page. For example, position 0 at offset
                // 0.5 with a 120 px slider gives transX 60. The parent then scrolls to -60, which
                // shifts its content 60 px to the right.
                int transX = (int) ((position + positionOffset) * ivSlider.getWidth());
                View parent = (View) ivSlider.getParent();
                if (parent != null) {
                    parent.scrollTo(-transX, ivSlider.getScrollY());
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 更新RadioButton选中状态
            RadioButton radioButton = (RadioButton) rgTab.getChildAt(position);
            // getChildAt returns null for an index past the last child. Checking the button fires
            // TabCheckListener, which asks for the page that is already current.
            if (radioButton != null) {
                radioButton.setChecked(true);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 不需要处理
        }
    }

    /**
     * Tab选中监听器
     */
    public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Passing false jumps to the page without animation. Checked ids other than the two
            // tabs are ignored.
            if (checkedId == R.id.rb_gold) {
                vpVip.setCurrentItem(0, false); // 黄金会员
            } else if (checkedId == R.id.rb_platinum) {
                vpVip.setCurrentItem(1, false); // 铂金会员
            }

        }
    }

    /**
     * 显示支付方式选择弹窗
     */
    public void showPayDialog(int goodsId, int price) {
        // Each opening resets the method to match the default mark in the layout. hbFqNumOption
        // changes only when a row is tapped.
        payMethod = 3;  // 默认支付宝
        // findViewById is called only after show(), because an AlertDialog inflates the view given
        // to setView when it is created. Looking up views before that returns null.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_pay_style)
                .show();

        // Clearing the window background lets only the inflated layout draw its own backdrop.
        dialog.getWindow().setBackgroundDrawable(null);

        RelativeLayout rlAliPay = dialog.findViewById(R.id.rl_ali_pay);
        RelativeLayout rlWxPay = dialog.findViewById(R.id.rl_wx_pay);
        RelativeLayout rlHbfqPay = dialog.findViewById(R.id.rl_hb_pay);
        RelativeLayout rlBankHbfqPay = dialog.findViewById(R.id.rl_hb_fenqi_pay);
        ImageView ivCheckAliPay = dialog.findViewById(R.id.iv_check_ali_pay);
        ImageView ivCheckWxPay = dialog.findViewById(R.id.iv_check_wx_pay);
        ImageView ivCheckBankHbfqPay = dialog.findViewById(R.id.iv_check_hb);
        ImageView ivCheckNoHbFq = dialog.findViewById(R.id.iv_check_fenqi);
        LinearLayout llFqOptions = dialog.findViewById(R.id.ll_fq_options);
        LinearLayout llThreePeriods = dialog.findViewById(R.id.ll_three_periods);
        LinearLayout llSixPeriods = dialog.findViewById(R.id.ll_six_periods);
        LinearLayout llTwelvePeriods = dialog.findViewById(R.id.ll_twelve_periods);
        TextView tvThreePeriodsPrice = dialog.findViewById(R.id.tv_three_periods_price);
        TextView tvSixPeriodsPrice = dialog.findViewById(R.id.tv_six_periods_price);
        TextView tvTwelvePeriodsPrice = dialog.findViewById(R.id.tv_twelve_periods_price);
        TextView btnConfirmPay = dialog.findViewById(R.id.btn_confirm_pay);

        // 支付宝支付
        rlAliPay.setOnClickListener(new PayNewClickListener(this, ivCheckAliPay, ivCheckWxPay, ivCheckBankHbfqPay, ivCheckNoHbFq, llFqOptions));

        // 微信支付
        rlWxPay.setOnClickListener(v -> {
            // Method 4 uses no installments, so the option goes back to 0 and the period panel is
            // hidden.
            payMethod = 4;
            ivCheckAliPay.setImageResource(R.drawable.unselected);
            ivCheckWxPay.setImageResource(R.drawable.selected);
            ivCheckBankHbfqPay.setImageResource(R.drawable.unselected);
            ivCheckNoHbFq.setImageResource(R.drawable.unselected);
            llFqOptions.setVisibility(View.GONE);
            hbFqNumOption = 0;
        });

        // 花呗额度支付
        rlHbfqPay.setOnClickListener(v -> {
            // Method 3 with option 4 makes createOrder send an hbFqNum of 0. Here the iv_check_hb
            // mark is the one selected, and the period panel stays hidden.
            payMethod = 3;
            ivCheckAliPay.setImageResource(R.drawable.unselected);
            ivCheckWxPay.setImageResource(R.drawable.unselected);
            ivCheckBankHbfqPay.setImageResource(R.drawable.selected);
            ivCheckNoHbFq.setImageResource(R.drawable.unselected);
            llFqOptions.setVisibility(View.GONE);
            hbFqNumOption = 4;
        });

        // 花呗分期选择
        rlBankHbfqPay.setOnClickListener(new InstallmentClickListener(this, ivCheckAliPay, ivCheckWxPay, ivCheckBankHbfqPay, ivCheckNoHbFq, llFqOptions, llThreePeriods, llSixPeriods, llTwelvePeriods, tvThreePeriodsPrice, price, tvSixPeriodsPrice, tvTwelvePeriodsPrice));


        // 选择三期
        llThreePeriods.setOnClickListener(v -> {
            // The three period rows can only be tapped once selectInstallment has made llFqOptions
            // visible. Each row sets its option value and highlights only itself.
            hbFqNumOption = 1;
            llThreePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
            llSixPeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
            llTwelvePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
        });

        // 选择六期
        llSixPeriods.setOnClickListener(v -> {
            hbFqNumOption = 2;
            llThreePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
            llSixPeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
            llTwelvePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
        });

        // 选择十二期
        llTwelvePeriods.setOnClickListener(v -> {
            hbFqNumOption = 3;
            llThreePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
            llSixPeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
            llTwelvePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
        });

        // 确认支付
        btnConfirmPay.setOnClickListener(v -> {
            // payMethod is passed in, but hbFqNumOption is read from the field inside createOrder.
            // The dialog closes at once, and the order response arrives asynchronously after that.
            createOrder(payMethod, goodsId);
            dialog.dismiss();
        });
    }

    /**
     * 格式化分期价格
     */
    public final String formatInstallmentPrice(int periodType, int total) {
        // periodType must be 1, 2 or 3. Any other value leaves periods at 0, and the first divide
        // throws ArithmeticException.
        BigDecimal feeRate = new BigDecimal("0");
        int periods = 0;

        switch (periodType) {
            case 1:
                feeRate = new BigDecimal("0.023");
                periods = 3;
                break;
            case 2:
                feeRate = new BigDecimal("0.045");
                periods = 6;
                break;
            case 3:
                feeRate = new BigDecimal("0.075");
                periods = 12;
                break;
        }

        // The math runs in hundredths of the price. For total 299 and type 2: 29900 / 6 rounds
        // down to 4983. The fee 29900 × 0.045 = 1345.5 rounds half-even to 1346, and 1346 / 6
        // rounds down to 224. The result is (4983 + 224) / 100, shown as ￥52.07/期.
        BigDecimal price = BigDecimal.valueOf(total * 100);
        // divide with only a rounding mode keeps the dividend's scale of 0, so each per-period
        // share is truncated to a whole hundredth.
        BigDecimal basePrice = price.divide(new BigDecimal(String.valueOf(periods)), BigDecimal.ROUND_DOWN);
        BigDecimal fee = BigDecimal.valueOf(price.multiply(feeRate).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue())
                .divide(new BigDecimal(String.valueOf(periods)), BigDecimal.ROUND_DOWN);

        // Dividing by 100 always ends exactly, so this divide needs no rounding mode.
        return "￥" + fee.add(basePrice).divide(new BigDecimal("100")) + "/期";
    }

    /**
     * 刷新个人信息
     */
    public final void refreshPersonInfo() {
        // Called from payHandler after a 9000 status, while reloadPersonInfo is called for a
        // successful PayEvent. Both skip the request when no token is stored.
        Person person = UserStore.getPerson();

        // 如果用户未登录，不需要重新加载
        if (person == null || person.getToken() == null) {
            return;
        }

        fetchPersonInfo(person);
    }

    public final void reloadPersonInfo() {
        Person person = UserStore.getPerson();
        // 如果用户未登录，不需要重新加载
        if (person == null || person.getToken() == null) {
            return;
        }
        fetchPersonInfo(person);
    }

    public final void findView() {
        this.btnBack = findViewById(R.id.btn_back);
        this.tvDescribe = findViewById(R.id.tv_describe);
        this.tvTitle = findViewById(R.id.tv_title);
        this.viewStatus = findViewById(R.id.view_status);
        this.vpVip = findViewById(R.id.vp_vip);
        this.rgTab = findViewById(R.id.rg_tab);
        this.ivSlider = findViewById(R.id.iv_slider);

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // EventBus throws if an already registered subscriber registers again, so the guard keeps
        // repeated setup calls from crashing. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        btnBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initViewDatas() {
        // 设置状态栏颜色
        ViewUtil.setStatusBarColor(viewStatus, BarUtils.getStatusBarHeight());

        // 设置标题
        tvTitle.setText("购买会员");
        tvDescribe.setVisibility(View.GONE);

        // Users with a token get the prices for their own membership state. Everyone else gets the
        // public list.
        Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            loadVipPrices();
        } else {
            loadVipPricesNoToken();
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_pay_new);

        findView();
        initFragments();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        // Code 0 means success, 2 cancel and 1 failure, and any other code is ignored. MAIN thread
        // mode lets these handlers touch the UI directly.
        if (payEvent.getCode() == 0) {
            reloadPersonInfo();   // 重新加载个人信息
        } else if (payEvent.getCode() == 2) {
            ToastUtil.showToast("购买取消");
        } else if (payEvent.getCode() == 1) {
            ToastUtil.showToast("购买失败" + payEvent.getMessage());
        }
    }

    /**
     * 恢复支付选择状态到默认（支付宝、不使用花呗、隐藏分期选项）
     */
    public void resetPaySelection(ImageView ivCheckAliPay, ImageView ivCheckWxPay, ImageView ivCheckBankHbfqPay, ImageView ivCheckNoHbFq, LinearLayout llFqOptions, View v) {
        // Restores the dialog's initial state: method 3, no marks except the first one, and option
        // 0, so createOrder sends no hbFqNum.
        payMethod = 3;
        ivCheckAliPay.setImageResource(R.drawable.selected);
        ivCheckWxPay.setImageResource(R.drawable.unselected);
        ivCheckNoHbFq.setImageResource(R.drawable.unselected);
        ivCheckBankHbfqPay.setImageResource(R.drawable.unselected);
        llFqOptions.setVisibility(View.GONE);

        hbFqNumOption = 0;    // 不分期
    }

    /**
     * 选择花呗分期支付并显示分期选项
     */
    public void selectInstallment(ImageView ivCheckAliPay, ImageView ivCheckWxPay, ImageView ivCheckBankHbfqPay, ImageView ivCheckNoHbFq, LinearLayout llFqOptions, LinearLayout llThreePeriods, LinearLayout llSixPeriods, LinearLayout llTwelvePeriods, TextView tvThreePeriodsPrice, int price, TextView tvSixPeriodsPrice, TextView tvTwelvePeriodsPrice, View v) {
        // Installments go through method 3. The iv_check_fenqi mark is selected and the period
        // panel is shown.
        payMethod = 3;
        ivCheckAliPay.setImageResource(R.drawable.unselected);
        ivCheckWxPay.setImageResource(R.drawable.unselected);
        ivCheckBankHbfqPay.setImageResource(R.drawable.unselected);
        ivCheckNoHbFq.setImageResource(R.drawable.selected);
        llFqOptions.setVisibility(View.VISIBLE);

        // 默认选中六期
        hbFqNumOption = 2;
        llThreePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));
        llSixPeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_selected));
        llTwelvePeriods.setBackground(getResources().getDrawable(R.drawable.bg_huabei_unselected));

        // 设置分期价格
        tvThreePeriodsPrice.setText(formatInstallmentPrice(1, price));
        tvSixPeriodsPrice.setText(formatInstallmentPrice(2, price));
        tvTwelvePeriodsPrice.setText(formatInstallmentPrice(3, price));
    }

    /**
     * 获取会员价格界面：登录后
     */
    public final void loadVipPrices() {
        Person person = UserStore.getPerson();
        // Returns without a request if the user logged out after initViewDatas chose this path.
        if (person == null || person.getToken() == null) {
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        // Only onSuccess is overridden, so a network error or non-JSON reply leaves the fragments'
        // prices as they were.
        client.post(this, "http://api.server.example:8210/service/app/goods/vip", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        AppLogger.logDebug("==>PayNewActivity", "登录后会员价格：" + response.toString());
                        List<VipBean> vipBeans = new ArrayList<>();
                        JSONArray arrayData = response.getJSONArray("data");
                        // Entries 1 and 2 of data are read below. With fewer than three entries,
                        // get throws, and the catch only logs it.
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject objData = arrayData.getJSONObject(i);
                            VipBean bean = new VipBean();
                            bean.setPrice(objData.getString("price"));
                            bean.setSalePrice(objData.getString("salePrice"));
                            bean.setDifPrice(objData.getString("priceDifferences"));
                            vipBeans.add(bean);
                        }
                        // These defaults are shown only if the state matches none of the cases
                        // below.
                        String goldPrice = "200";
                        String platinumPrice = "300";

                        // 根据用户状态计算差价
                        switch (person.getState()) {
                            case 0: // 普通用户
                                // Only the whole part of the price string is used. For example,
                                // "199.00" splits at the dot into "199", which becomes 199. A
                                // string with no digits before the dot makes parseInt throw.
                                goldPrice = Integer.parseInt(vipBeans.get(1).getPrice().split("\\.")[0]) + "";
                                platinumPrice = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]) + "";
                                break;
                            case 1:
                                // State 1 pays the price difference for both tiers. States 2 and 4
                                // show the gold tier as bought and the platinum difference. State
                                // 3 shows both tiers as bought.
                                goldPrice = Integer.parseInt(vipBeans.get(1).getDifPrice().split("\\.")[0]) + "";
                                platinumPrice = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]) + "";
                                break;
                            case 2:
                                platinumPrice = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]) + "";
                                goldPrice = "已购买";
                                break;
                            case 3: // 铂金会员
                                goldPrice = "已购买";
                                platinumPrice = "已购买";
                                break;
                            case 4: // 黄金会员
                                platinumPrice = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]) + "";
                                goldPrice = "已购买";
                                break;
                        }
                        AppLogger.logDebug("==>PayNewActivity", "黄金：" + goldPrice + "  铂金会员价格：" + platinumPrice);
                        if (goldFragment != null) {
                            goldFragment.setPrice(goldPrice);
                        }
                        if (platinumFragment != null) {
                            platinumFragment.setPrice(platinumPrice);
                        }

                    } else {
                        String msg = response.getString("msg");
                        // 过期提示只用Toast显示，其它用弹窗
                        if (msg.contains("过期")) {
                            ToastUtil.showToast(response.getString("msg"));
                        } else {
                            DialogHelper.showMessage(PayNewActivity.this, response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
        });
    }

    /**
     * 会员价格界面：未登录
     */
    public final void loadVipPricesNoToken() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(this, "http://api.server.example:8210/service/app/goods/vipNoToken", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                try {
                    AppLogger.logDebug("==>PayNewActivity", "未登录会员价格：" + response.toString());
                    // Gson maps the whole reply, and a null data list is handled just below. Any
                    // parse error is caught and logged.
                    TaoCanNoTokenBean vipBean = new Gson().fromJson(response.toString(), TaoCanNoTokenBean.class);

                    // The check requires at least three entries, because indices 1 and 2 are read
                    // next.
                    if (vipBean.getData() == null || vipBean.getData().size() <= 2) {
                        return;
                    }

                    // Gold shows the list price, while platinum shows the sale price.
                    String goldPrice = vipBean.getData().get(1).getPrice();
                    String platinumPrice = vipBean.getData().get(2).getSalePrice();

                    AppLogger.logDebug("==>PayNewActivity", "黄金会员价格：" + goldPrice + "  铂金会员价格：" + platinumPrice);
                    if (goldFragment != null) {
                        goldFragment.setPrice(goldPrice);
                    }
                    if (platinumFragment != null) {
                        platinumFragment.setPrice(platinumPrice);
                    }

                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
        });
    }

    /**
     * 下单并调起支付。
     *
     * @param payMethod   支付方式
     * @param goodsId     商品id
     */
    public final void createOrder(int payMethod, int goodsId) {
        JSONObject json = new JSONObject();
        try {
            json.put("goodsId", goodsId);
            json.put("payMethod", payMethod);

            // 花呗分期：按选择发送期数（1=3期，2=6期，3=12期，4=0期）
            if (payMethod == 3) {
                if (hbFqNumOption != 0) {

                    if (hbFqNumOption == 1) {
                        json.put("hbFqNum", 3);
                    } else if (hbFqNumOption == 2) {
                        json.put("hbFqNum", 6);
                    } else if (hbFqNumOption == 3) {
                        json.put("hbFqNum", 12);
                    } else if(hbFqNumOption == 4){
                        json.put("hbFqNum", 0);
                    }
                }
            }

            HttpEntity requestEntity = JsonRequestUtil.buildRequestEntity(json);
            AsyncHttpClient client = new AsyncHttpClient();
            // Expects a logged-in person. If getPerson returns null, the call throws here, and the
            // JSONException catch does not handle it.
            client.addHeader("token", UserStore.getPerson().getToken());
            client.post(this, "http://api.server.example:8210/service/app/order/unifiedOrder", requestEntity, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.getInt("code") == 200) {
                            // This payMethod is the method's parameter. It shadows the field, so a
                            // dialog change after the order is posted does not affect which flow
                            // starts.
                            if (payMethod == 3) {
                                // The aliPay flow gets data as a single string, and its result
                                // comes back through payHandler. The other flow needs data as an
                                // object with five fields.
                                PayUtil.aliPay(PayNewActivity.this, response.getString("data"), payHandler);
                            } else {
                                JSONObject dataObj = response.getJSONObject("data");
                                String appId = dataObj.getString("partnerId");
                                String prepayId = dataObj.getString("prepayId");
                                String nonceStr = dataObj.getString("nonceStr");
                                String timeStamp = dataObj.getString("timestamp");
                                String sign = dataObj.getString("sign");
                                PayUtil.weChatPay(PayNewActivity.this, appId, prepayId, nonceStr, timeStamp, sign);
                            }
                        } else {
                            DialogHelper.showMessage(PayNewActivity.this, response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        CommonUtils.logException(e);
                    }
                }
            });
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * 根据当前用户的会员状态发送会员类型事件
     */
    public void postMembershipEvent() {
        Person person = UserStore.getPerson();
        // A null person posts nothing. State 3 posts 4354, states 2 and 4 post 4353, and every
        // other state posts 4355.
        if (person != null) {
            if (person.getState() == 3) {
                AppLogger.logDebug("==>PayNewActivity", "铂金会员");
                EventBus.getDefault().post(new ValueHolder(4354));
            } else if (person.getState() == 4 || person.getState() == 2) {
                AppLogger.logDebug("==>PayNewActivity", "黄金会员");
                EventBus.getDefault().post(new ValueHolder(4353));
            } else {
                AppLogger.logDebug("==>PayNewActivity", "不是会员");
                EventBus.getDefault().post(new ValueHolder(4355));
            }
        }
    }

    public final void fetchPersonInfo(Person person) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(this, "http://api.server.example:8210/service/app/person/info", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        JSONObject objData = response.getJSONObject("data");
                        // Updates the same Person instance that the caller got from UserStore. A
                        // photo equal to the literal string "null" is stored as empty.
                        person.setName(objData.getString("name"));
                        person.setPhone(objData.getString("phone"));
                        person.setPhoto(objData.getString("photo").equals("null") ? "" : objData.getString("photo"));
                        person.setState(objData.getInt("state"));
                        // 清空 person 偏好设置
                        SharedPreferences sp = getSharedPreferences("person", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.apply();

                        ToastUtil.showToast("购买成功");
                        UserStore.savePerson(person);
                        // The result code is set before finish, so the caller receives 10002 after
                        // a confirmed purchase and profile reload.
                        setResult(10002);
                        finish();
                    } else {
                        DialogHelper.showMessage(PayNewActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    CommonUtils.logException(e);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering PayEvents to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
