/*
 * Base screen class that runs a fixed setup sequence in onCreate and gives subclasses shared
 * helpers: storage permission checks, status bar and window styling, a shared prompt dialog for
 * buying or logging in, a blocking loading dialog, and small number conversions.
 * BaseRequestA.onCreate runs first through super, then font scale and dark mode are fixed, then
 * main() creates uiHandler, and then the init hooks run in order. Subclasses must supply initViews
 * and initViewDatas. tipDialog is shared by showPayTip and showLoginTip, and alertDialog is shared
 * by the loading dialog methods.
 */
package com.valroro.qljsq.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.pay.PayNewActivity;

import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.DeviceIdUtils;
import app.util.ResourceUtil;
import app.util.ToastUtil;
import app.dialog.MessageDialog;
import app.lifecycle.PageTracker;
import app.user.UserStore;
import com.valroro.qljsq.login.dialog.LoginDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Class: BaseActivity
 * @Description: app所有页面基类
 * 1、动态权限检查
 */
public abstract class BaseActivity extends BaseRequestA {
    /**
     * Static, so one value is shared by every instance; onCreate resets it to the simple name of
     * the most recently created subclass.
     */
    public static String TAG = "==>" + BaseActivity.class.getSimpleName();
    public Handler uiHandler;

    public void main() {
        // Handler bound to the main thread; onDestroy clears its pending callbacks and messages,
        // so it must exist before the activity is destroyed.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    //核心逻辑方法
    public abstract void initViewDatas();

    //初始化界面方法
    public abstract void initViews();

    //初始化操作
    public void init() {

    }
    //初始化数据
    public void initDatas(){

    }

    //设置监听
    public void initListeners() {

    }

    //设置状态栏样式
    public void initBar() {
        // Dark status bar icons over a transparent status bar; runs after initViews so the content
        // view already exists.
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, true);
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(this);
    }



    /**
     * 用于权限申请与检查的权限
     *
     * @return 应用危险权限
     */
    public List<String> getNeedCheckPermissions() {
        // Subclasses override this to change which permissions checkAndRequestPermission requests.
        return Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns true when nothing needs requesting; false means a request dialog was started and the
     * outcome arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 系统版本大于M则检查权限
            return checkAndRequestPermission();
        } else {
            // 系统版本低于M，无需检查权限
            return true;
        }
    }

    /**
     * 检查app所需雷权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so if all are already granted, no request
        // is made.
        List<String> lackedPermissions = new ArrayList<>();
        for (String permission : getNeedCheckPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lackedPermissions.add(permission);
            }
        }

        // The request code passed to requestPermissions()
        // and returned in the Activity's onRequestPermissionsResult()
        int PERMISSION_CODE = 1024;
        // An empty list means everything is granted, so the method returns true without a request.
        if (!lackedPermissions.isEmpty()) {
            String[] array = new String[lackedPermissions.size()];
            lackedPermissions.toArray(array);
            requestPermissions(array, PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * app权限检查回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 对应的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A denial opens the settings prompt below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 must match PERMISSION_CODE in checkAndRequestPermission. Results for any other
        // request code are left to the caller that made the request.
        if (requestCode == 1024 && !hasAllPermissionsGranted(grantResults)) {
            // permission denied
            handleNoPermissions(permissions, grantResults);
        }
    }

    /**
     * 权限检查失败回调
     */
    public void handleNoPermissions(String[] permissions,
                                    int[] grantResults) {
        // Opens the system detail page for this app, where the user can grant the permissions by
        // hand.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        // Not cancelable, so the user must pick a button, and both buttons finish this activity.
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.quanxianwukai)
                .setMessage(ResourceUtil.getString(R.string.quanxianwukai_ts))
                .setCancelable(false)
                .setPositiveButton(R.string.quedingshezhi, (paramDialogInterface, paramInt) -> {
                    startActivity(intent);
                    finish();
                })
                .setNegativeButton("关闭应用", (paramDialogInterface, paramInt) -> {
                    finish();
                }).create().show();
    }

    /**
     * An empty results array, which the system can deliver when a request is interrupted, returns
     * true, so no settings prompt appears.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 设置全屏显示
     */
    public void setFullScreen(boolean isFull) {
        // Clears translucent status and lets the layout draw behind a transparent status bar; with
        // isFull, a second call replaces those flags with fullscreen layout plus dark status bar
        // icons. Errors are logged and swallowed.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Color 0 is fully transparent.
                window.setStatusBarColor(0);
                if (isFull)
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // On versions before Lollipop, only a translucent status bar is available.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the static TAG to this subclass's name, for example "==>MainActivity".
        TAG = "==>" + this.getClass().getSimpleName();
        String createLog = "onCreate: " + this.getClass().getSimpleName();
        // Font scale and dark mode are fixed before any views are built by the hooks below.
        setCustomFontScale();
        setLightMode();
        // main() must run before init(), so that uiHandler exists for the hooks and for onDestroy.
        main();
        init();
        initDatas();
        initViews();
        initBar();
        initViewDatas();
        initListeners();
    }

    /**
     * 设置字体大小
     */
    private void setCustomFontScale() {
        // Resets the font scale to 1.0 so text keeps one size whatever the system font setting is;
        // the resources are updated only when the scale differs.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;//设置默认，不跟随系统
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * 获取设备信息
     */
    public void getDeviceInfo() {
        // Stores the id in a static field that other code can read without fetching it again.
        DeviceIdUtils.cachedDeviceId = DeviceIdUtils.getDeviceId();
        AppLogger.d("==>getDeviceIdSupport", "deviceInfo: " + DeviceIdUtils.cachedDeviceId);
    }

    /**
     * 强制使用亮色模式
     */
    private void setLightMode() {
        // 在Android 10及以上版本禁用强制深色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only from Android 10, where the system can darken light themes on its own.
            getWindow().getDecorView().setForceDarkAllowed(false); // 禁用强制深色模式
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing posted runs after
        // destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    /**
     * Shared by showPayTip and showLoginTip; each call replaces its text and listener.
     */
    public MessageDialog tipDialog;

    /**
     * The user is read once, when the method is called. If no user was stored then, confirm shows
     * a toast and the login dialog and leaves this prompt open; otherwise it opens the pay screen
     * and dismisses. hasSkip decides whether a cancel button is shown.
     */
    public void showPayTip(AppCompatActivity activity, String tip, boolean hasSkip) {
        Person person = UserStore.getPerson();
        if (tipDialog == null) tipDialog = new MessageDialog(this);
        if (hasSkip) {
            tipDialog.setDialogData("提示", tip, "去购买", "放弃机会", true);
        } else
            tipDialog.setDialogData("提示", tip, "去购买", null, false);

        tipDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                if (person == null) {
                    ToastUtil.showToast("请先登录");
                    LoginDialog loginDialog = new LoginDialog(activity);
                    loginDialog.showDialog();
                    return;
                }

                Intent i = new Intent(activity, PayNewActivity.class);
                BaseActivity.this.startActivity(i);
                tipDialog.dismiss();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
        // Shown only when isAdded() reports false, so a repeat call updates the prompt without
        // showing it twice.
        if (!tipDialog.isAdded()) tipDialog.showDialog();
    }

    /**
     * Same shared dialog as showPayTip. Confirm starts login from the given context only when no
     * user was stored at call time; then it dismisses.
     */
    public void showLoginTip(Context context, String tip, boolean hasSkip) {
        Person person = UserStore.getPerson();
        if (tipDialog == null) tipDialog = new MessageDialog(this);
        if (hasSkip) {
            tipDialog.setDialogData("提示", tip, "去登录", "放弃", true);
        } else
            tipDialog.setDialogData("提示", tip, "去登录", null, false);

        tipDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                if (person == null) {

                    LoginA.start(context);
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (tipDialog != null) tipDialog.dismiss();
            }
        });
        if (!tipDialog.isAdded()) tipDialog.showDialog();
    }


    /**
     * 判断用户是否登陆否则进行登录
     *
     * @return true is ok
     */
    public boolean hasLogin() {
        // Shows the login dialog as a side effect when no user is stored.
        Person person1 = UserStore.getPerson();
        if (person1 == null) {
            new LoginDialog(this).showDialog();
            return false;
        }
        return true;
    }

    /**
     * Divides by the scaled density and rounds to the nearest whole number: 30 px at a scaled
     * density of 3.0 gives 30 / 3 + 0.5 = 10.5, which is cut to 10.
     */
    public int pxToSp(float pxValue) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    public AlertDialog alertDialog;

    /**
     * Shows a dialog that cannot be closed by a back or search key, by a touch outside, or by
     * canceling; only dismissLoadingDialog closes it.
     */
    public void showLoadingDialog(String msg) {
        // A new dialog is built on every call and replaces the field, so any earlier one is
        // closed first.
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
        // A ColorDrawable with no color is transparent, so only the custom layout shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;//屏蔽返回键

                }

                return false;   //未处理
            }
        });
        alertDialog.show();
        // setContentView comes after show(), because showing an AlertDialog installs its own
        // layout, which would replace a layout set before.
        alertDialog.setContentView(R.layout.loading_alert);

        ((TextView) alertDialog.findViewById(R.id.text)).setText(msg);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
    }

    public String dToCM(double d) {
        // Always two decimal places, using the default locale's symbols: 3.14159 gives "3.14" and
        // 2 gives "2.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(d);
    }

    public void backgroundAlpha(Float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the transparency of the whole window, from 0 (invisible) to 1 (opaque); a null
        // argument fails when it is unboxed.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
