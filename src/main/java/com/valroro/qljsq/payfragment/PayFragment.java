/*
 * Shows one of three paid packages, chosen by the "type" argument, loads its price from the
 * server, and takes a logged-in user through a confirm dialog, a payment-method dialog and an
 * order request that ends in PayHelper.payAlipay or PayHelper.payWeChat. initViewDatas2 fills the
 * page once the view exists and the page is visible, then calls either the tokenless or the token
 * price request. The token request also sets the title, button and price from the user's state,
 * and it sets payAmount, which the per-period amounts in the method dialog are computed from.
 * goodsId, payMethod and installmentType are fields that the click handlers set and that
 * requestFqFee and requestUnifiedOrder read, so each must be set before its request runs. Payment
 * results arrive as PayEvent posts, as handler messages, or through the WXPayEntryActivity
 * callback checked in onResume; on success the user info is reloaded and saved, and the activity
 * finishes with result 10002.
 */
package com.valroro.qljsq.payfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.PersonObj;
import com.valroro.qljsq.bean.TaoCanNoTokenBean;
import com.valroro.qljsq.bean.VipBean;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.pay.PayActivity;
import com.valroro.qljsq.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mpt.android.stv.SpannableTextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import app.common.RequestBodyUtil;
import app.prefs.SpHelper;
import app.dialog.TipDialogs;
import app.pay.event.PayEvent;
import app.pay.helper.PayHelper;
import app.payment.FqFeeBean;
import app.payment.PayCountDownTimer;
import app.payment.PayMethodClickListener;
import app.user.UserManager;

import com.blankj.utilcode.util.ToastUtils;
import com.mpt.android.stv.Slice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the page setup, the two dialogs and the network callbacks, and
 * each callback reads whatever the fields hold when it runs.
 */
public class PayFragment extends BaseFragment {

    static {
        new Gson();
    }

    /**
     * Captured from the hosting activity in initViewDatas2 and returned with result code 10002
     * after a completed purchase, or when WXPayEntryActivity reports 10002.
     */
    private Intent intent;


    /**
     * Package shown by this page, read from the "type" argument: 0 and 1 select the first two
     * packages and any other value selects the third. It picks the texts, the price entry and the
     * goodsId.
     */
    private int packageType;


    private TextView packageTitle, priceText, titleText, descriptionText, noteText, originalPriceText, salePriceText,
            upgradeHintText;

    private Button payButton;

    private ImageView packageImage;

    /**
     * Amount in whole units, taken from the integer part of a server price string (for example
     * "199.00" gives 199); buildInstallmentText multiplies it by 100 to work in cents.
     */
    private int payAmount;

    /**
     * Latest parsed reply from requestFqFee, replaced each time the pay button starts a purchase.
     */
    private FqFeeBean fqFeeBean;

    private View upgradeView, dividerView;

    private ConstraintLayout contentLayout;

    /**
     * Sent as goodsId to both order endpoints; the pay button sets it from packageType (0 gives 2,
     * 1 gives 4, anything else 3) just before requestFqFee runs.
     */
    private int goodsId;
    //1 3期 2 6期 3 12期 4 不分期
    private int installmentType = 0;

    /**
     * Sent as payMethod in the order body; when the order succeeds, 3 sends the response to
     * PayHelper.payAlipay and any other value sends it to PayHelper.payWeChat.
     */
    private int payMethod;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void initViewDatas() {

    }

    @Override
    public void afterViews() {
        super.afterViews();

        // Touches payButton, so it relies on initViews having bound it first.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Person person = UserManager.getPerson();
                // Without a stored person or token, the cached person_data entry is blanked and
                // the login dialog opens instead of the payment flow.
                if (person == null || person.getToken() == null) {
                    SpHelper.putString("person", "person_data", "");
                    LoginDialog loginDialog = new LoginDialog((AppCompatActivity) getActivity());
                    loginDialog.show();
                } else {
                    // goodsId is set here because requestFqFee, and later requestUnifiedOrder,
                    // both send it in their bodies.
                    if (packageType == 0) {
                        goodsId = 2;
                    } else if (packageType == 1) {
                        goodsId = 4;
                    } else {
                        goodsId = 3;
                    }
                    // The loading dialog is dismissed in requestFqFee's response handlers. The
                    // confirm dialog opens at once without waiting for the fee response.
                    showLoadingDialog("请稍后...");
                    requestFqFee();
                    showPayConfirmDialog();
                }
            }
        });
    }

    /**
     * Built in loadVipGoods and given to PayHelper; it receives vip timing info and may change the
     * price and views of the third package.
     */
    private PayHelper.VipHelper vipHelper;


    /**
     * The body runs only when both flags are true. onViewCreated and setUserVisibleHint each set
     * one flag and then call this method, so the body runs on whichever of the two arrives second.
     * Both flags are cleared at the end, so a later visibility change reloads only after the view
     * has been created again.
     */
    public void initViewDatas2() {
        if (visibleToUser && viewCreated) {
            intent = getActivity().getIntent();

            packageType = getArguments().getInt("type", 0);
            // The guard stops repeated loads from registering this fragment twice; onDestroy
            // unregisters it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            String logText = "initViewDatas: ======" + packageType;

            if (packageType == 0) {
                packageTitle.setText("套餐一");
                packageImage.setImageResource(R.drawable.taocan_one_bg);
                descriptionText.setText("·去除广告,包教包会,工地现场指导\n\n·可查看桥架公式表（有网、无网都可使用）\n\n" +
                        "·可使用未知角度测量（有网、无网都可使用）\n\n·可使用桥架弯头普通计算（有网、无网都可使用）\n\n" +
                        "·可查看学习桥架视频、图解（有网、无网均可学习查看）");
                noteText.setText("\n·不可使用桥架弯头高级计算\n\n.不可查看模拟演示");
            } else if (packageType == 1) {
                packageTitle.setText("套餐二");
                packageImage.setImageResource(R.drawable.taocan_two_bg);
                descriptionText.setText("·去除广告,包教包会,工地现场指导\n\n·可查看桥架公式表（有网、无网都可使用）\n\n·可使用未知角度测量（有网、无网都可使用）\n\n" +
                        "·可使用桥架弯头普通计算（有网、无网都可使用）\n\n·可使用桥架弯头高级计算（有网、无网都可使用）");
                noteText.setText("\n·不可查看学习桥架视频、桥架图解\n\n.不可查看模拟演示");

            } else {
                packageTitle.setText("套餐三");
                packageImage.setImageResource(R.drawable.taocan_three_bg);
                descriptionText.setText("·去除广告,包教包会,工地现场指导\n\n·可查看桥架公式表（有网、无网都可使用）\n\n" +
                        "·可使用未知角度测量（有网、无网都可使用）\n\n·可使用桥架弯头普通计算（有网、无网都可使用）\n\n" +
                        "·可使用桥架弯头高级计算（有网、无网都可使用）\n\n·可查看学习桥架视频、图解（有网、无网均可学习查看）\n\n" +
                        "·可查看学习模拟演示");

            }

            // Without a token only the list price is fetched; with one, the state-dependent
            // upgrade pricing and the vip callback are loaded.
            Person person = UserManager.getPerson();
            if (person == null || person.getToken() == null) {
                loadVipGoodsNoToken();
            } else {
                loadVipGoods();
            }

            viewCreated = false;
            visibleToUser = false;
        }
    }


    /**
     * 加载特权套餐数据
     */
    private void loadVipGoodsNoToken() {
        // Posts with no body and no token header. The data list is read by position, with index 0,
        // 1 or 2 matching packageType, and only when the list is non-null and non-empty.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(getActivity(), "https://www.pay-server.example/shop/api/app/goods/vipNoToken", null,
                null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Gson gson = new Gson();//使用GSON解析
                        TaoCanNoTokenBean bean = null;
                        bean = gson.fromJson(response.toString(), TaoCanNoTokenBean.class);
                        if (null != bean.getData() && bean.getData().size() > 0) {
                            if (packageType == 0) {
                                priceText.setText("￥" + bean.getData().get(0).getPrice());
                            } else if (packageType == 1) {
                                priceText.setText("￥" + bean.getData().get(1).getPrice());
                            } else {
                                priceText.setText("￥" + bean.getData().get(2).getPrice());
                            }
                        }

                    }
                });
    }

    /**
     * 加载特权套餐数据
     */
    private void loadVipGoods() {
        // Checks login again because the person also supplies the token header; without a token
        // nothing is requested.
        final Person person = UserManager.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(getActivity(), "https://www.pay-server.example/shop/api/app/goods/vip", null,
                null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Only code 200 carries the data array; any other code shows the
                            // server's msg instead.
                            int code = response.getInt("code");
                            if (code == 200) {
                                // Each entry keeps price, salePrice and priceDifferences as
                                // strings. The list is read by position, and entry 2 is the third
                                // package.
                                List<VipBean> vipBeans = new ArrayList<VipBean>();
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    VipBean bean = new VipBean();
                                    bean.setPrice(object.getString("price"));
                                    bean.setSalePrice(object.getString("salePrice"));
                                    bean.setDifPrice(object.getString("priceDifferences"));
                                    vipBeans.add(bean);
                                }
                                // temp ends as the amount to pay on this page. Example: state 1 on
                                // the first package with priceDifferences "50.00" gives 50; state
                                // 3, or states 2 and 4 on the first two packages, leave it at 0.
                                int temp = 0;
                                // The user state picks the pricing: 0 uses the list price
                                // (salePrice for the third package), 1 uses the price difference,
                                // 2 and 4 use the difference only on the third package, and 3 sets
                                // nothing.
                                switch (person.getState()) {
                                    case 0:
                                        if (packageType == 0) {
                                            // Splitting on a literal dot keeps the integer part,
                                            // so "199.00" gives 199 and any fraction is dropped.
                                            temp = Integer.parseInt(vipBeans.get(0).getPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        } else if (packageType == 1) {
                                            temp = Integer.parseInt(vipBeans.get(1).getPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        } else {
                                            temp = Integer.parseInt(vipBeans.get(2).getSalePrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        }
                                        break;
                                    case 1:
                                        if (packageType == 0) {
                                            temp = Integer.parseInt(vipBeans.get(0).getDifPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        } else if (packageType == 1) {
                                            temp = Integer.parseInt(vipBeans.get(1).getDifPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        } else {
                                            temp = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        }
                                        break;
                                    case 2:
                                        if (packageType == 2) {
                                            temp = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        }
                                        break;
                                    case 3:
                                        break;
                                    case 4:
                                        if (packageType == 2) {
                                            temp = Integer.parseInt(vipBeans.get(2).getDifPrice().split("\\.")[0]);
                                            priceText.setText("￥" + temp);
                                        }
                                        break;
                                }

                                // payAmount is assigned for every state, including those that hide
                                // the pay button.
                                payAmount = temp;

                                // allPrice starts as the third package's full price. The vip
                                // callback shows it in salePriceText while vip time remains and
                                // charges it when none remains.
                                int allPrice = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]);
                                // This second pass sets the titles and buttons. State 1 labels
                                // every package as an upgrade, and on the third package allPrice
                                // becomes the full price minus 100 (299 gives 199). States 2 and 4
                                // subtract the first or second package's price from the third's
                                // and hide the button on the first two packages. State 3 hides the
                                // button and marks the package as bought.
                                switch (person.getState()) {
                                    case 1:
                                        if (packageType == 0) {
                                            packageTitle.setText("升级套餐一");
                                            allPrice = temp;
                                        } else if (packageType == 1) {
                                            packageTitle.setText("升级套餐二");
                                            allPrice = temp;
                                        } else {
                                            allPrice = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]) - 100;
                                            packageTitle.setText("升级套餐三");
                                        }
                                        payButton.setText("升级套餐");
                                        break;
                                    case 2:
                                        allPrice = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]) - Integer.parseInt(vipBeans.get(0).getPrice().split("\\.")[0]);
                                        if (packageType == 0 || packageType == 1) {
                                            payButton.setVisibility(View.GONE);
                                        } else {
                                            packageTitle.setText("升级套餐三");
                                            payButton.setText("升级套餐");
                                        }
                                        break;
                                    case 3:
                                        payButton.setVisibility(View.GONE);
                                        priceText.setText("已购买");
                                        break;
                                    case 4:
                                        allPrice = Integer.parseInt(vipBeans.get(2).getPrice().split("\\.")[0]) - Integer.parseInt(vipBeans.get(1).getPrice().split("\\.")[0]);
                                        if (packageType == 0 || packageType == 1) {
                                            payButton.setVisibility(View.GONE);
                                        } else {
                                            packageTitle.setText("升级套餐三");
                                            payButton.setText("升级套餐");
                                        }
                                        break;
                                }

                                // Final copies for the lambda; finalPayAmount is temp only on the
                                // third package and 0 on the others.
                                final int finalAllprice = allPrice;
                                final int finalPayAmount = packageType == 2 ? temp : 0;

                                vipHelper = info -> {
                                    // A version-limit end time, when set and later than the vip
                                    // end time, becomes the vip end time.
                                    if (info.getVersionLimitEndTime() > 0 && info.getVersionLimitEndTime() > info.getVipEndTime()) {
                                        info.setVipEndTime(info.getVersionLimitEndTime());
                                    }
                                    // Remaining vip time in milliseconds; PayActivity's tip text
                                    // is visible only while it is positive.
                                    long surplus = info.getVipEndTime() - new Date().getTime();
                                    if (surplus > 0) {
                                        PayActivity.tipText.setVisibility(View.VISIBLE);
                                    } else {
                                        PayActivity.tipText.setVisibility(View.GONE);
                                    }

                                    // With time left, the third package shows finalAllprice beside
                                    // a price of finalPayAmount, and a PayCountDownTimer ticks
                                    // every 1000 ms over the remaining time with finalAllprice
                                    // passed in. Without time left, the third package charges
                                    // finalAllprice, and the other packages keep the price set
                                    // earlier.
                                    if (surplus > 0 && packageType == 2) {
                                        originalPriceText.setVisibility(View.VISIBLE);
                                        salePriceText.setVisibility(View.VISIBLE);

                                        upgradeView.setVisibility(View.VISIBLE);
                                        upgradeHintText.setVisibility(View.VISIBLE);
                                        salePriceText.setText("￥" + finalAllprice);
                                        priceText.setText("￥" + finalPayAmount);
                                        payAmount = finalPayAmount;

                                        new PayCountDownTimer(PayFragment.this, surplus, 1000L, finalAllprice).start();
                                    } else {
                                        if (packageType == 2) {
                                            priceText.setText("￥" + finalAllprice);
                                            payAmount = finalAllprice;
                                        }
                                    }


                                };
                                // In state 3 no PayHelper is created, so the callback is never
                                // handed over and the bought text stays.
                                if (person.getState() != 3) {
                                    PayHelper payHelper = new PayHelper();
                                    payHelper.setActivity(getActivity());
                                    payHelper.setVipCallback(vipHelper);
                                }
                            } else {
                                String msg = response.getString("msg");
                                // A message containing "过期" goes to ToastUtils.showShort. Every other message is
                                // shown in a dialog.
                                if (msg.contains("过期")) {
                                    ToastUtils.showShort(response.getString("msg"));
                                } else {
                                    TipDialogs.showMessageDialog(getActivity(), response.getString("msg")
                                    );
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    /**
     * 初始化传来的view
     *
     * @param view
     */
    @Override
    public void initViews(View view) {
        // afterViews and initViewDatas2 dereference these fields, so they rely on this method
        // having run first.
        packageImage = view.findViewById(R.id.package_image);
        packageTitle = view.findViewById(R.id.package_title);
        priceText = view.findViewById(R.id.price_view);
        originalPriceText = view.findViewById(R.id.original_price_view);
        salePriceText = view.findViewById(R.id.sale_price_view);
        upgradeView = view.findViewById(R.id.upgrade_view);
        upgradeHintText = view.findViewById(R.id.upgrade_hint_text);
        contentLayout = view.findViewById(R.id.content_layout);
        dividerView = view.findViewById(R.id.divider_view);
        titleText = view.findViewById(R.id.title_text);
        descriptionText = view.findViewById(R.id.description_view);
        noteText = view.findViewById(R.id.note_view);
        payButton = view.findViewById(R.id.pay_button);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收支付结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // Type 0 reloads the user to confirm the purchase, type 1 shows the failure message and
        // type 2 shows the cancel toast; any other type is ignored.
        if (event.getType() == 0) {
            loadPersonInfo();
        } else if (event.getType() == 1) {
            onPayFailed(event.getMessage());
        } else if (event.getType() == 2) {
            onPayCancel();
        }
    }

    /**
     * On the success path, a missing token leaves no user to refresh, so nothing happens.
     */
    private void loadPersonInfo() {
        final Person person = UserManager.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }
        fetchUserInfo(person);

    }

    private void onPayFailed(String msg) {
        // The message, for example an Alipay memo, is appended straight after the fixed prefix.
        ToastUtils.showShort("购买失败" + msg);
    }

    private void onPayCancel() {
        ToastUtils.showShort("购买取消");
    }

    /**
     * Set by onViewCreated and setUserVisibleHint; initViewDatas2 acts only when both are true and
     * then clears both.
     */
    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts message 2, which asks WXPayEntryActivity.getResponseBody for a code;
        // 10002 finishes the activity with result 10002.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is set before initViewDatas2 checks it.
        viewCreated = true;
        initViewDatas2();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible starts a load; a change to hidden just clears the flag.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // 如果可见
            visibleToUser = true;
            initViewDatas2();
        } else {
            visibleToUser = false;
        }
    }


    /**
     * Passed to PayHelper.payAlipay with the order data. Message 1 carries a payment result map
     * and message 2 checks WXPayEntryActivity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a HashMap<String, String> with a numeric resultStatus; a missing or
            // non-numeric value makes parseInt throw.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;

                // resultStatus 为“9000”代表支付成功，“6001”代表取消，其余按失败处理
                int resultCode = Integer.parseInt(map.get("resultStatus"));
                // memo becomes the failure text appended to the failure toast.
                String memo = map.get("memo");

                switch (resultCode) {
                    case 9000:
                        loadPersonInfo();
                        break;
                    case 6001:
                        onPayCancel();
                        break;
                    default:
                        onPayFailed(memo);
                        break;
                }
            } else if (msg.what == 2) {
                // Only code 10002 acts, ending the activity with the same result code used after a
                // successful purchase.
                WXPayEntryActivity.getResponseBody(new WXPayEntryActivity.PayCallback() {
                    @Override
                    public void onPayResult(int code) {
                        if (code == 10002) {
                            getActivity().setResult(10002, intent);
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    };


    /**
     * @param person 用户
     */
    private void fetchUserInfo(final Person person) {
        // Reloads the user after payment. On code 200 the cached person gets a new name, phone,
        // photo and state, is saved, and the activity finishes with result 10002.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(getActivity(), "https://www.pay-server.example/shop/api/app/person/info", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = response.getJSONObject("data");
                        String jsonstr = data.toString();

                        Gson gson = new Gson();
                        PersonObj personObj = gson.fromJson(jsonstr, PersonObj.class);

                        person.setName(data.getString("name"));         //用户名字
                        person.setPhone(data.getString("phone")); //用户电话
                        // A photo value of the literal text "null" is stored as an empty string.
                        person.setPhoto(data.getString("photo").equals("null") ? "" : data.getString("photo"));            //用户头像
                        person.setState(data.getInt("state"));         //用户状态

                        // The whole person preferences file is cleared before savePerson; swapping
                        // the two steps would wipe anything savePerson writes to that file.
                        SharedPreferences preferences = getActivity().getSharedPreferences("person", Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();

                        UserManager.savePerson(person);
                        getActivity().setResult(10002, intent);
                        getActivity().finish();
                        ToastUtils.showShort("购买成功");
                    } else {
                        TipDialogs.showMessageDialog(getActivity(), response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示付款确认弹框
     */
    private void showPayConfirmDialog() {
        // The dialog's views exist only once show() has inflated the layout, so every findViewById
        // on the dialog comes after this line.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(R.layout.pay_confirm_dialog).show();
        dialog.getWindow().setBackgroundDrawable(null);//必须写在show()之后

        SpannableTextView content = (SpannableTextView) dialog.findViewById(R.id.content);
        // Each package gets its own summary slice, followed by the same red reminder slice.
        if (packageType == 0) {
            content.addSlice(new Slice.Builder("您选择的是套餐一，购买后有网没网都可查看学习桥架视频桥架 图解，桥架公式表，但不能使用桥架弯头高级计算，请知晓。")
                    .build());
            Slice.Builder spanBuilder = new Slice.Builder("（支付完成后不要忘记点击“返回商家”或者右上角的“完成”哦）");
            spanBuilder.textColor(Color.RED);
            content.addSlice(spanBuilder.build());
        } else if (packageType == 1) {
            content.addSlice(new Slice.Builder("您选择的是套餐二，购买后有网没网都可使用桥架弯头高级计算，桥架公式表，但不能查看学习桥架视频桥架图解，请知晓")
                    .build());
            Slice.Builder spanBuilder = new Slice.Builder("（支付完成后不要忘记点击“返回商家”或者右上角的“完成”哦）");
            spanBuilder.textColor(Color.RED);
            content.addSlice(spanBuilder.build());
        } else {
            content.addSlice(new Slice.Builder("您选择的是套餐三，购买后有网没网都可使用桥架弯头高级计算，使用桥架公式表，查看学习桥架视频桥架图解。")
                    .build());
            Slice.Builder spanBuilder = new Slice.Builder("（支付完成后不要忘记点击“返回商家”或者右上角的“完成”哦）");
            spanBuilder.textColor(Color.RED);
            content.addSlice(spanBuilder.build());
        }

        // content.display() is called once, after all spans have been added.
        content.display();

        dialog.findViewById(R.id.cancel_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Agreeing opens the payment-method dialog before this one is dismissed.
        dialog.findViewById(R.id.agree_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMethodDialog();
                dialog.dismiss();
            }
        });

    }

    /**
     * Restores the default choice: payMethod 3, only the first image marked as selected, the given
     * layout hidden, and installmentType 0 so no hbFqNum is sent. PayMethodClickListener is built
     * with this fragment plus four images and a layout in this same order.
     */
    public void resetPayMethodViews(ImageView imageView1, ImageView imageView2, ImageView imageView3,
                                    ImageView imageView4, LinearLayout linearLayout, View payAmountView) {
        payMethod = 3;
        imageView1.setImageResource(R.drawable.selected_true);
        imageView2.setImageResource(R.drawable.selected_false);
        imageView3.setImageResource(R.drawable.selected_false);
        imageView4.setImageResource(R.drawable.selected_false);
        linearLayout.setVisibility(View.GONE);
        installmentType = 0;
    }

    /**
     * 显示支付方式选择弹框
     */
    private void showPayMethodDialog() {
        // Each dialog opens with payMethod 3, but installmentType is not reset here and keeps its
        // last value until a row or period tile is tapped.
        payMethod = 3;
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(R.layout.pay_method_dialog).show();
        dialog.getWindow().setBackgroundDrawable(null);//必须写在show()之后
        //布局
        RelativeLayout huabeiLayout = (RelativeLayout) dialog.findViewById(R.id.huabei_layout);
        RelativeLayout aliPayLayout = (RelativeLayout) dialog.findViewById(R.id.ali_pay_layout);
        RelativeLayout jingdongLayout = (RelativeLayout) dialog.findViewById(R.id.jingdong_layout);
        RelativeLayout yichiLayout = (RelativeLayout) dialog.findViewById(R.id.yichi_layout);
        //图片
        ImageView huabeiImage = dialog.findViewById(R.id.image_huabei);
        ImageView aliPayImage = dialog.findViewById(R.id.image_ali_pay);
        ImageView jingdongImage = dialog.findViewById(R.id.image_jingdong);
        ImageView yichiImage = dialog.findViewById(R.id.image_yichi);

        LinearLayout periodLayout = (LinearLayout) dialog.findViewById(R.id.period_layout);
        LinearLayout monthLayout1 = (LinearLayout) dialog.findViewById(R.id.month_layout1);
        LinearLayout monthLayout2 = (LinearLayout) dialog.findViewById(R.id.month_layout2);
        LinearLayout monthLayout3 = (LinearLayout) dialog.findViewById(R.id.month_layout3);
        TextView monthAmount1 = (TextView) dialog.findViewById(R.id.month_amount1);
        TextView monthAmount2 = (TextView) dialog.findViewById(R.id.month_amount2);
        TextView monthAmount3 = (TextView) dialog.findViewById(R.id.month_amount3);


        TextView confirmText = (TextView) dialog.findViewById(R.id.confirm_text);

        // The listener gets the fragment, the four selection images and the period layout, in the
        // order resetPayMethodViews takes them.
        huabeiLayout.setOnClickListener(new PayMethodClickListener(PayFragment.this, huabeiImage, aliPayImage, jingdongImage, yichiImage, periodLayout));
        // Marks only this row, hides the period picker and clears installmentType, so the order
        // carries payMethod 4 and no hbFqNum.
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMethod = 4;
                huabeiImage.setImageResource(R.drawable.selected_false);
                aliPayImage.setImageResource(R.drawable.selected_true);
                jingdongImage.setImageResource(R.drawable.selected_false);
                yichiImage.setImageResource(R.drawable.selected_false);
                periodLayout.setVisibility(View.GONE);
                installmentType = 0;
            }
        });
        // Marks only this row with payMethod 3 and installmentType 4, which requestUnifiedOrder
        // sends as hbFqNum 0.
        jingdongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMethod = 3;
                huabeiImage.setImageResource(R.drawable.selected_false);
                aliPayImage.setImageResource(R.drawable.selected_false);
                jingdongImage.setImageResource(R.drawable.selected_true);
                yichiImage.setImageResource(R.drawable.selected_false);
                periodLayout.setVisibility(View.GONE);
                installmentType = 4;

            }
        });

        // Shows the period picker with the middle tile (installmentType 2) preselected, and fills
        // the three tiles with buildInstallmentText for 1, 2 and 3, which uses the current
        // payAmount.
        yichiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMethod = 3;
                huabeiImage.setImageResource(R.drawable.selected_false);
                aliPayImage.setImageResource(R.drawable.selected_false);
                jingdongImage.setImageResource(R.drawable.selected_false);
                yichiImage.setImageResource(R.drawable.selected_true);
                periodLayout.setVisibility(View.VISIBLE);
                installmentType = 2;

                monthLayout1.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
                monthLayout2.setBackground(getResources().getDrawable(R.drawable.bg_blue_corner));
                monthLayout3.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));

                monthAmount1.setText(buildInstallmentText(1));
                monthAmount2.setText(buildInstallmentText(2));
                monthAmount3.setText(buildInstallmentText(3));
            }
        });

        // The period tiles set installmentType to 1, 2 or 3 and highlight only the tapped tile;
        // requestUnifiedOrder turns these into 3, 6 or 12.
        monthLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installmentType = 1;

                monthLayout1.setBackground(getResources().getDrawable(R.drawable.bg_blue_corner));
                monthLayout2.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
                monthLayout3.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
            }
        });
        monthLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installmentType = 2;

                monthLayout1.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
                monthLayout2.setBackground(getResources().getDrawable(R.drawable.bg_blue_corner));
                monthLayout3.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
            }
        });
        monthLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installmentType = 3;

                monthLayout1.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
                monthLayout2.setBackground(getResources().getDrawable(R.drawable.bg_white_corner));
                monthLayout3.setBackground(getResources().getDrawable(R.drawable.bg_blue_corner));
            }
        });

        // Sends the order with the current payMethod and installmentType, then closes the dialog.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUnifiedOrder(payMethod);
                dialog.dismiss();
            }
        });


    }


    /**
     * 获取分期费率
     */
    private void requestFqFee() {
        // Reads UserManager.getPerson() without a null check; the pay button calls this only after
        // it has confirmed a token.
        JSONObject object = new JSONObject();
        try {
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = RequestBodyUtil.toEntity(object);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", UserManager.getPerson().getToken());
        client.post(getActivity(), "https://www.pay-server.example/shop/api/app/order/getFqFee", entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // The loading dialog is dismissed whether this request succeeds or fails.
            dismissLoadingDialog();
                Gson gson = new Gson();
                fqFeeBean = gson.fromJson(response.toString(), FqFeeBean.class);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns the per-period price for type 1, 2 or 3, which means 3, 6 or 12 periods at rates of
     * 0.023, 0.045 or 0.075 on the total. It is called in this file only with those three values.
     */
    private String buildInstallmentText(int type) {
        BigDecimal decimal = new BigDecimal("0");
        int num = 0;
        switch (type) {
            case 1:
                decimal = new BigDecimal("0.023");
                num = 3;
                break;
            case 2:
                decimal = new BigDecimal("0.045");
                num = 6;
                break;
            case 3:
                decimal = new BigDecimal("0.075");
                num = 12;
                break;
        }

        // Principal per period in cents: dividing with rounding mode 1 (ROUND_DOWN) keeps the
        // scale at 0, so fractions of a cent are dropped. Example: payAmount 100 with 6 periods
        // gives 10000 / 6 = 1666.
        BigDecimal bigDecimal1 = BigDecimal.valueOf(payAmount * 100).divide(new BigDecimal(String.valueOf(num)), 1);
        // The fee on the total is rounded half-even to whole cents (10000 × 0.045 = 450) and then
        // split per period, again rounding down (450 / 6 = 75).
        BigDecimal bigDecimal2 = BigDecimal.valueOf(payAmount * 100).multiply(decimal).setScale(0, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal bigDecimal3 = BigDecimal.valueOf(bigDecimal2.longValue()).divide(new BigDecimal(String.valueOf(num)), 1);
        BigDecimal bigDecimal4 = bigDecimal1.add(bigDecimal3);
        // Cents become units exactly, since dividing by 100 always terminates; the example gives
        // 1666 + 75 = 1741, shown as "￥17.41/期".
        BigDecimal bigDecimal5 = bigDecimal4.divide(new BigDecimal("100"));
        return "￥" + bigDecimal5 + "/期";
    }

    /**
     * 获取支付信息
     */
    private void requestUnifiedOrder(final int payType) {
        // The body carries goodsId and payMethod, plus hbFqNum only when payType is 3 and
        // installmentType is set (1 gives 3, 2 gives 6, 3 gives 12, 4 gives 0); installmentType 0
        // or any other payType leaves it out.
        JSONObject object = new JSONObject();
        try {
            object.put("goodsId", goodsId);
            object.put("payMethod", payType);
            if (payType == 3 && installmentType != 0) {
                if (installmentType == 1) {
                    object.put("hbFqNum", 3);
                } else if (installmentType == 2) {
                    object.put("hbFqNum", 6);
                } else if (installmentType == 3) {
                    object.put("hbFqNum", 12);
                } else if (installmentType == 4) {
                    object.put("hbFqNum", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = RequestBodyUtil.toEntity(object);
        AsyncHttpClient client = new AsyncHttpClient();
        // Assumes a logged-in user, since only the pay button's logged-in branch leads here.
        client.addHeader("token", UserManager.getPerson().getToken());
        client.post(getActivity(), "https://www.pay-server.example/shop/api/app/order/unifiedOrder", entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // For payType 3, data is a string that goes to PayHelper.payAlipay with
                        // this fragment's handler. Otherwise data is an object whose partnerId,
                        // prepayId, nonceStr, timestamp and sign go to PayHelper.payWeChat.
                        if (payType == 3) {
                            PayHelper.payAlipay(getActivity(), response.getString("data"), handler);
                        } else {
                            JSONObject dataObject = response.getJSONObject("data");
                            String partnerid = dataObject.getString("partnerId");
                            String prepayid = dataObject.getString("prepayId");
                            String noncestr = dataObject.getString("nonceStr");
                            String timestamp = dataObject.getString("timestamp");
                            String sign = dataObject.getString("sign");
                            PayHelper.payWeChat(getActivity(), partnerid, prepayid, noncestr, timestamp, sign);
                        }
                    } else {
                        TipDialogs.showMessageDialog(getActivity(), response.getString("msg")
                        );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
