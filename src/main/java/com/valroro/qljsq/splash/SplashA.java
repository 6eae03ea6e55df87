/*
 * Splash screen that either shows a full-screen ad or waits briefly before opening MainA. onCreate
 * builds the fullscreen layout and calls checkVipState. Members, meaning any state other than 0,
 * get no ad and a Timer whose ticks the handler counts down to navigateToMain. Free and logged-out
 * users go through showPrivacyOrNext, startAdFlow, the permission check and loadSplashAd. The ad
 * callbacks and permission results mostly end in navigateToMain, which finishes this activity;
 * onDestroy stops the timer and pending messages.
 */
package com.valroro.qljsq.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.html.XieyiA;
import com.valroro.qljsq.login.DeleteCacheWorker;
import com.valroro.qljsq.main.MainA;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import com.google.gson.Gson;
import app.prefs.SpHelper;
import app.util.CommonUtils;
import app.util.AppLogger;
import app.util.ResourceUtil;
import app.user.LoginManager;
import app.user.UserStore;
import d.m.a.ads.AdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/*********************
 * 开屏页面：免费用户展示开屏广告，会员直接进入主界面。
 * */
public class SplashA extends AppCompatActivity implements SplashADListener {

    public FrameLayout      adContainer;
    public TextView         skipView;
    /**
     * Ticks left before leaving. Starting at 1, the first tick at 1 s lowers it to 0, and the
     * second tick at 2 s calls skipToMain.
     */
    public int              countdown = 1;

    private Timer countdownTimer;

    @SuppressLint("HandlerLeak")
    public final Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // The check comes before the decrement, so leaving happens on the tick that finds
                // 0. Later ticks see negative values and do nothing.
                if (countdown == 0){
                    // 跳到主界面
                    skipToMain(SplashA.this);
                }
                countdown--;
            }
        }
    };

    private static final String TAG = "==>SplashA";

    static {
        new Gson();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void checkPermissions(int value) {
        List<String> lackedPermission = new ArrayList<>();
        //遍历需要使用的权限,若非全部权限都已获得,则发起请求。 (若全部权限已获得,则直接执行后续操作)
        for (String permission : getNeedCheckPermissions()){
            // Only permissions not yet granted are collected, so the request below asks just for
            // those.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                lackedPermission.add(permission);
            }
        }
        //权限列表已全部被允许，直接进行下个操作
        if (lackedPermission.size() == 0) {
            if (NetworkUtils.isConnected()) {
                // Only value 1 loads the ad. Any other value, when online, leaves the screen as it
                // is.
                if (value == 1) {
                    loadSplashAd();
                }
            } else {
                // Offline users skip the ad and go straight to MainA.
                navigateToMain();
            }
        } else {
            String[] newPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(newPermissions);
            // Request code 1024 is the code that onRequestPermissionsResult checks.
            requestPermissions(newPermissions, 1024);
        }
    }

    public final void showPrivacyOrNext(int i) {
        // A missing key counts as a first run because the default is true.
        boolean isFirst = SpHelper.getBoolean("limit", "first_login", true);
        if (isFirst) {
            final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(R.layout.dialog_first).show();
            dialog.getWindow().setBackgroundDrawable(null);

            // 隐私政策链接（1）
            dialog.findViewById(R.id.tv_first_xieyi).setOnClickListener(v -> {
                XieyiA.start(this, "隐私协议", 1);
            });
            // 用户政策链接
            dialog.findViewById(R.id.tv_first_yhxy).setOnClickListener(v -> {
                XieyiA.start(this, "用户政策", 0);
            });
            dialog.findViewById(R.id.dialog_first_quit).setOnClickListener(v -> {
                // Declining only finishes this activity; the flag stays true, so the dialog
                // returns on the next start.
                finish();
            });
            dialog.findViewById(R.id.dialog_first_accept).setOnClickListener(v -> {
                // Accepting clears the flag and goes straight to MainA, so the launch that gives
                // consent shows no ad; later launches take startAdFlow.
                SpHelper.putBoolean("limit", "first_login", false);
                dialog.dismiss();
                navigateToMain();
            });
        } else {
            startAdFlow(i);
        }
    }

    public List<String> getNeedCheckPermissions() {
        return Arrays.asList(
                Manifest.permission.INTERNET,         // 访问网络
                Manifest.permission.ACCESS_NETWORK_STATE,   // 访问网络状态
                Manifest.permission.CHANGE_WIFI_STATE       // 改变Wifi状态
        );
    }

    // 初始化广告SDK，然后进行权限判断
    public final void startAdFlow(int value) {
        // 初始化SDK
        AdManager.initAds(this);

        // Runtime permission checks exist from Marshmallow on; older versions go straight to the
        // network check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(value);
        } else {
            if (NetworkUtils.isConnected()) {
                if (value == 1) {
                    loadSplashAd();
                }
            } else {
                navigateToMain();
            }
        }
    }

    /**
     * 处理没有获取到权限的情况
     */
    public void handleNoPermissions(String[] permissions, int[] grantResults) {
        //引导用户手动设置权限
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        //弹出提示框，询问用户是否要到设置界面设置权限：
        new AlertDialog.Builder(this)
                .setTitle(R.string.notification)
                .setMessage(ResourceUtil.getString(R.string.need_permission))
                .setCancelable(false)
                .setPositiveButton(R.string.setting,
                                   (dialog, which) -> {
                    // 打开设置界面，并关闭此页面
                    startActivity(intent);
                    // Both buttons finish this activity; only the positive button also opens
                    // settings.
                    finish();
                })
                .setNegativeButton("关闭应用", (dialog, which) -> {
                    // 停止操作，关闭此程序
                    finish();
                })
                .create()
                .show();
    }

    public final boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array counts as all granted, since it has no DENIED entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public final void checkVipState() {
        Person person = UserStore.getPerson();
        if (person != null){
            Integer state = person.getState();
            AppLogger.logDebug(TAG, "会员等级:" + state);
            if (state == 0){
                AppLogger.logDebug(TAG,"免费用户");
            }
            if (state == 3){
                AppLogger.logDebug(TAG,"铂金会员");
            } else if (state == 4) {
                AppLogger.logDebug(TAG,"黄金会员");
            } else {
                AppLogger.logDebug(TAG,"其他等级会员");
            }

            // Only state 0 takes the ad route. Every other value, including 3 and 4, gets the
            // ad-free wait.
            if (state == 0){
                showPrivacyOrNext(1); //显示正常的开屏广告流程
                adContainer.setVisibility(View.VISIBLE);
            } else {//会员展示无广告的开屏页
                adContainer.setVisibility(View.GONE);

                skipView.setVisibility(View.GONE); //隐藏跳过按钮

                //给成员变量countdownHandler发消息，延迟1s重复回调再次发送消息，相当于一个一秒创建一个计时器从而达到倒计时效果
                countdownTimer = new Timer();
                // The first tick comes after 1000 ms and then one every 1000 ms. With countdown
                // starting at 1, the page leaves on the second tick, about 2 s in.
                countdownTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                countdownHandler.sendEmptyMessage(1);
                            }
                        }, 1000, 1000);
            }

            // vip到期判断
            String vipEndTime = person.getVipEndTime();
            // The expiry check runs after the ad decision above. A lapsed member still gets the
            // ad-free wait on this launch and is saved as state 0 for the next one.
            if (!CommonUtils.isStringEmpty(vipEndTime)){
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // Formatting today and parsing it back drops the time of day, so both dates
                    // fall at midnight. On the end day itself after() is false, and membership
                    // still counts.
                    Date vipEndDate = sdf.parse(vipEndTime);
                    // 获取当前日期
                    Date currentDate = sdf.parse(sdf.format(new Date()));
                    // 判断会员过期
                    if (currentDate.after(vipEndDate)) {
                        person.setState(0);
                        person.setVipEndTime("null");
                        UserStore.savePerson(person);
                    }
                } catch (Exception e) {
                    // An end time that cannot be parsed is logged and leaves the person unchanged.
                    AppLogger.logError(TAG,"日期解析失败："+e.getMessage());
                }
            }
        } else {
            // Logged-out users take the same route as free users.
            showPrivacyOrNext(1); // 未登录用户直接进入广告流程
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    //----------------------------优量汇Splash----------------------------

    @Override
    public void onADDismissed() {
        // For SplashADListener, dismissal, no ad and a click each go to MainA; the other callbacks
        // do nothing.
        navigateToMain();
    }

    @Override
    public void onNoAD(AdError adError) {
        navigateToMain();

        String tag = "onNoAD: =========" + adError.getErrorMsg() + "==========" + adError.getErrorCode();
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        navigateToMain();
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {

    }

    //----------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置为全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_splash);

        // 初始化view view.bringToFront().
        adContainer = findViewById(R.id.container_splash);
        skipView = findViewById(R.id.skip_view_splash);
        skipView.bringToFront();
        // checkVipState reads the stored person before any logout below, so this launch still uses
        // it.
        checkVipState();

        // When LoginManager.isMonthPassed is true, a one-time DeleteCacheWorker is queued with
        // WorkManager, and UserStore.logout runs on a new thread off the main thread.
        if (LoginManager.isMonthPassed()) {
            // 清除本地缓存任务
            WorkManager.getInstance(this)
                    .enqueue(new OneTimeWorkRequest.Builder(DeleteCacheWorker.class).build());
            // 退出登录
            new Thread(UserStore::logout).start();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code, or any denied permission, opens the settings prompt. A full
        // grant loads the ad whatever value was passed to startAdFlow.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            if (NetworkUtils.isConnected()) {
                loadSplashAd(); // 加载穿山甲开屏广告
            } else {
                navigateToMain();
            }
        } else {
            // 如果有权限没有被允许
            handleNoPermissions(permissions, grantResults);
        }
    }

    /**
     * Static helper that the handler and the ad listeners use to reach navigateToMain on this
     * instance.
     */
    private static void skipToMain(SplashA pagerActivity) {
        pagerActivity.navigateToMain();
    }

    // 拉取穿山甲开屏广告
    public final void loadSplashAd() {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // Requested creative size in pixels: 1080 wide by 1920 high.
        int mImageWidth = 1080; //图片宽度 单位px
        int mImageHeight = 1920; //图片高度 单位px

        // The code id picks which ad slot the SDK loads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("888400929")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mImageWidth, mImageHeight)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                AppLogger.logDebug(TAG, "onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                AppLogger.logDebug(TAG, "onError: " + error.getCode() + "===" + error.getMsg());
                // A load failure leaves at once for MainA.
                skipToMain(SplashA.this);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //获取SplashView
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is attached only while the activity is not finishing; otherwise the
                // page goes to MainA, and the close listener below is still set.
                if (view != null && adContainer != null && !SplashA.this.isFinishing()) {
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    adContainer.addView(view);
                } else {
                    skipToMain(SplashA.this);
                }
                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Closing the ad, whatever the closeType, opens MainA.
                        skipToMain(SplashA.this);
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A render failure also goes straight to MainA.
                skipToMain(SplashA.this);
            }
        }, 4000); //设置超时时间
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Timer exists only on the member route, so it can be null here.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Drops queued ticks so none can call navigateToMain after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        adContainer.removeAllViews();
    }

    public final void navigateToMain() {
        // Opens MainA and finishes the splash, so back does not return to it.
        Intent intent = new Intent(this, MainA.class);
        startActivity(intent);
        finish();
    }

}
