/*
 * Shows one coupon video item's two price offers, one without service and one with it, plus its
 * HTML introduction; the item arrives as a serializable extra put by start. initViews binds the
 * views, and initViewDatas reads the bean and fills those views, so it relies on them being bound
 * already. initListeners wires the buttons, whose handlers read the bean when clicked. Each offer
 * button opens the bean's URL through a browser chooser, the help button opens a contact dialog,
 * and a first-run flag in SpHelper decides whether a countdown ad dialog appears.
 */
package com.valroro.qljsq.couponVideo;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.CouponVideoBean;
import com.tencent.smtt.sdk.WebView;

import app.coupon.CouponCountDownTimer;
import app.util.ViewUtil;
import app.prefs.SpHelper;
import app.util.QqChatHelper;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class CouponVideoDetailActivity extends BaseActivity {
    public ImageView backButton;
    public TextView helpButton, usageView, toolbarTitle;
    public TextView noServiceTitle, noServiceOriginalPrice, noServiceDiscountPrice, noServiceCouponPrice;
    public LinearLayout noServiceButton;
    public TextView serviceTitle, serviceOriginalPrice, serviceDiscountPrice, serviceCouponPrice;
    public LinearLayout serviceButton;
    public WebView introWebView;
    public View statusBarView;
    /**
     * Set from the intent in initViewDatas; the click handlers read its URLs at click time.
     */
    public CouponVideoBean bean;

    public static void start(Context context, CouponVideoBean couponVideoBean){
        Intent intent = new Intent(context,CouponVideoDetailActivity.class);
        intent.putExtra("videoBean",couponVideoBean);
        context.startActivity(intent);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The URL is opened only if some activity can handle ACTION_VIEW for it; otherwise the
        // click does nothing.
        noServiceButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bean.getNoServiceUrl()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        });
        serviceButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bean.getServiceUrl()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog layout has two actions: one opens a QQ chat via QqChatHelper, the
                // other shows its group dialog, and each dismisses this dialog afterwards.
                AlertDialog dialog = new AlertDialog.
                        Builder(CouponVideoDetailActivity.this).
                        setView(R.layout.dialog_service).
                        show();
                Window window = dialog.getWindow();
                // Clearing the window background leaves only the custom layout visible.
                window.setBackgroundDrawable(null);
                dialog.findViewById(R.id.tv_message).setOnClickListener(v1 -> {
                    QqChatHelper.openQqChat(CouponVideoDetailActivity.this);
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.tv_ok).setOnClickListener(v12 -> {
                    QqChatHelper.showGroupDialog(CouponVideoDetailActivity.this);
                    dialog.dismiss();
                });
            }
        });
        usageView.setOnClickListener(v->{
            startActivity(new Intent(this,CouponVideoIllustrateActivity.class));
        });
    }

    @Override
    public void initViewDatas() {
        usageView.setText("使用说明");
        toolbarTitle.setText("水电识图详情");
        // Reads the object that start put under videoBean; every text and the introduction below
        // come from it.
        bean = (CouponVideoBean) getIntent().getSerializableExtra("videoBean");
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        //无服务的价格
        noServiceTitle.setText(bean.getTitle());
        // Original prices get a yuan prefix and a strike-through flag OR-ed into the existing
        // paint flags, which keeps the other flags; discount and coupon prices are shown as bare
        // numbers.
        noServiceOriginalPrice.setText("原价￥"+bean.getNoServiceOriginalPrice());
        noServiceOriginalPrice.setPaintFlags(noServiceOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        noServiceDiscountPrice.setText(String.valueOf(bean.getNoServiceDiscountPrice()));
        noServiceCouponPrice.setText(String.valueOf(bean.getNoServiceCouponPrice()));
        //含服务的价格
        serviceTitle.setText(bean.getTitle());
        serviceOriginalPrice.setText("原价￥"+bean.getServiceOriginalPrice());
        serviceOriginalPrice.setPaintFlags(serviceOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        serviceDiscountPrice.setText(String.valueOf(bean.getServiceDiscountPrice()));
        serviceCouponPrice.setText(String.valueOf(bean.getServiceCouponPrice()));
        //介绍
        introWebView.loadDataWithBaseURL(null,bean.getIntroduction(),"text/html","utf-8",null);

        //首次进入时的倒计时弹窗
        if (SpHelper.getBoolean("couponVideo", "first", true)) {
            // Runs only while the couponVideo/first preference is true, which is the default when
            // it was never saved; runOnUiThread runs the block at once when already on the main
            // thread.
            runOnUiThread(() -> {
                // Not cancelable, so back presses and outside taps cannot close it; the timer
                // receives both the dialog and the countdown text view.
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setView(R.layout.dialog_ad)
                        .show();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(null);
                final TextView vCountDown = dialog.findViewById(R.id.v_countDown);
                // 6000 ms in total at 1000 ms steps, which is six ticks.
                final CouponCountDownTimer vipCountDownTimer = new CouponCountDownTimer(
                        this,
                        6000L,
                        1000L,
                        vCountDown,
                        dialog);
                vipCountDownTimer.start();
            });
        }
    }

    @Override
    public void initViews() {
        // Every field bound here is read by initViewDatas and initListeners, so these lookups must
        // complete before those run.
        setContentView(R.layout.activity_coupon_video_detail);
        toolbarTitle = findViewById(R.id.tv_title);
        usageView = findViewById(R.id.tv_usage);
        backButton = findViewById(R.id.iv_back);
        statusBarView = findViewById(R.id.v_statusBar);
        noServiceTitle = findViewById(R.id.tv_couponTitle);
        noServiceOriginalPrice = findViewById(R.id.tv_couponOriginalPrice);
        noServiceDiscountPrice = findViewById(R.id.tv_couponDiscountPrice);
        noServiceCouponPrice = findViewById(R.id.tv_couponPrice);
        noServiceButton = findViewById(R.id.ll_noService);
        serviceTitle = findViewById(R.id.tv_serviceTitle);
        serviceOriginalPrice = findViewById(R.id.tv_serviceOriginalPrice);
        serviceDiscountPrice = findViewById(R.id.tv_serviceDiscountPrice);
        serviceCouponPrice = findViewById(R.id.tv_servicePrice);
        serviceButton = findViewById(R.id.ll_service);
        introWebView = findViewById(R.id.webView);
        helpButton = findViewById(R.id.tv_help);
    }
}
