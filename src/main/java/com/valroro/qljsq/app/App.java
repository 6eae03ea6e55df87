/*
 * Sets up process-wide state at start-up. onCreate fixes the font scale and SSL host checking,
 * clears leftover downloads, registers this object on EventBus and installs lifecycle callbacks,
 * while SDK setup runs on a separate thread. Download state is shared through the static
 * DownLoadUtil.isDownloading and notificationActive flags. onDownLoadEvent sets and clears them
 * from bus events, and the lifecycle callbacks read isDownloading to cancel downloads when the
 * last started activity stops and to observe them again when one starts. getAppContext returns
 * null until initSdks has run.
 */
package com.valroro.qljsq.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valroro.qljsq.bean.MessageEvent;
import com.tencent.bugly.crashreport.CrashReport;

import app.util.AppLogger;
import app.util.ToastUtil;
import app.util.ToastUtils;
import app.prefs.SpHelper;
import app.calc.util.DownLoadUtil;
import app.startup.StartupTasks;
import lib.manager.AppManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends Application implements androidx.work.Configuration.Provider {

    /**
     * Assigned only inside initSdks, which runs on the start-up thread, so it stays null until
     * that thread has got that far.
     */
    public static Context appContext;

    // 根据需要切换平台
    public enum AdPlatform {
        ChuanShanJia, // 穿山甲
        BaiDu     // 百度
    }

    // 设置全局广告平台
    public static final AdPlatform adPlatform = AdPlatform.ChuanShanJia;

    // 标记应用是否处于后台
    public boolean inBackground = false;
    // 已启动的Activity数量
    public int activityCount = 0;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * 初始化第三方SDK
     */
    public final void initSdks() {
        appContext = getApplicationContext();

        AppManager.getInstance().init(this);

        SpHelper.init(appContext);

        ToastUtil.setContext(appContext);

        // The true argument turns on the crash reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

    }

    public final void pauseDownloadsInBackground() {
        // Acts only while a download is flagged. This method does not clear isDownloading, so
        // resumeDownloadsInForeground later still sees it set unless a success or failure event
        // cleared it first.
        if (DownLoadUtil.isDownloading) {
            ToastUtils.showToastOnMainThread(getApplicationContext(), "APP转入后台，下载已暂停，请返回前台重新下载");
            AppLogger.logWarn("==>App", "检测到APP进入后台，主动取消下载任务以避免网络中断");
            DownLoadUtil downloadUtil = DownLoadUtil.getInstance(this);
            if (downloadUtil != null) {
                downloadUtil.cancelAllDownloads();
            }
        }
    }

    public final void resumeDownloadsInForeground() {
        if (DownLoadUtil.isDownloading) {
            // 重新开始监听下载状态
            DownLoadUtil.getInstance(App.this).observeDownloadState();
            AppLogger.logDebug("==>App", "前台切换后 isDownloading=" + DownLoadUtil.isDownloading);
        }
    }

    /**
     * 注册全局Activity生命周期监听，统计前后台切换
     */
    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                // Counting starts and stops handles moves between screens: the next activity
                // starts before the previous one stops, so the count stays above zero and no
                // background switch is seen.
                activityCount++;
                // The inBackground check keeps the first launch from counting as a return. On
                // launch the count goes from 0 to 1 with inBackground still false, so nothing
                // happens; after a stop takes it from 1 to 0, the next start resumes downloads.
                if (activityCount == 1 && App.this.inBackground) {
                    App.this.inBackground = false;
                    AppLogger.logDebug("==>App", "应用从后台切换到前台");
                    resumeDownloadsInForeground();
                }
            }

            public void onActivityStopped(Activity activity) {
                activityCount--;
                AppLogger.logDebug("==>App", "onActivityStopped: " + activity.getClass().getSimpleName() + ", count=" + activityCount);
                // Using <= means a count that has dropped below zero is still treated as
                // background.
                if (activityCount <= 0) {
                    App.this.inBackground = true;
                    AppLogger.logDebug("==>App", "应用切换到后台");
                    pauseDownloadsInBackground();
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppLogger.logDebug("==>App", "onActivityCreated: " + activity.getClass().getSimpleName());
            }

            public void onActivityResumed(Activity activity) {
                AppLogger.logDebug("==>App", "onActivityResumed: " + activity.getClass().getSimpleName());
            }

            public void onActivityPaused(Activity activity) {
                AppLogger.logDebug("==>App", "onActivityPaused: " + activity.getClass().getSimpleName());
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                AppLogger.logDebug("==>App", "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
            }

            public void onActivityDestroyed(Activity activity) {
                AppLogger.logDebug("==>App", "onActivityDestroyed: " + activity.getClass().getSimpleName());
            }
        });
    }

    public final void resetFontScale() {
        Configuration configuration = getResources().getConfiguration();
        // 强制将字体缩放重置为1.0
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 控制日志输出
        AppLogger.setEnabled(false);

        /* *** 初始化第三方SDK *** */
        // 在子线程中异步初始化
        new Thread() {
            @Override
            public void run() {
                super.run();
                initSdks();
            }
        }.start();

        /* *** 初始化配置 *** */
        // 忽略系统字体缩放
        resetFontScale();
        // 使用浏览器兼容的主机名校验
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        /* *** 下载工具类，下载前准备工作 *** */
        DownLoadUtil util = DownLoadUtil.getInstance(this);
        // Any downloads left from an earlier process are cancelled and their notification removed
        // at start-up.
        if(util!=null){
            // 关闭下载通知
            util.cancelNotification();
            // 启动应用时取消所有未完成的下载任务
            util.cancelAllDownloads();
        }

        /* *** 事件总线 *** */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 注册Activity生命周期监听
        registerActivityCallbacks();

        StartupTasks.run(getApplicationContext());
    }

    /**
     * 订阅下载相关的 EventBus 事件：
     * 根据不同的操作类型更新 isDownloading 的状态和下载进度，并显示相应的提示信息；
     * 下载失败或成功时取消通知并更新下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onDownLoadEvent(MessageEvent messageEvent){
        DownLoadUtil util =DownLoadUtil.getInstance(this);
        // An action not listed here falls through the switch and is ignored.
        switch (messageEvent.getAction()){
            case "DOWNLOAD_START":
                AppLogger.logDebug("==>App","Subscribe: 开始下载");
                DownLoadUtil.isDownloading = true;
                break;
            case "DOWNLOAD_UPDATE":
                // 更新下载通知的进度显示
                if (DownLoadUtil.notificationActive){
                    // The message is unboxed as an Integer, so update events must carry an Integer
                    // progress value; anything else throws ClassCastException.
                    int progress = (int) messageEvent.getMessage();
                    util.showProgressNotification("正在下载"+util.eventTitle,progress);
                }
                // Update events also set the flag, so a download whose start event was missed
                // still counts as running.
                DownLoadUtil.isDownloading = true;
                break;
            case "DOWNLOAD_SUCCESS":
                AppLogger.logDebug("==>App","Subscribe: 下载成功");
                DownLoadUtil.notificationActive = false;
                util.cancelNotification();// 取消通知
                String fileName_success = util.eventTitle + "下载成功，可点击查看";

                ToastUtils.showToastOnMainThread(getApplicationContext(),fileName_success);

                DownLoadUtil.isDownloading = false;
                break;
            case "DOWNLOAD_FAIL":
                AppLogger.logDebug("==>App","Subscribe: 下载失败");
                DownLoadUtil.notificationActive = false;
                // The failure message is shown as it is, so the sender supplies the user-facing
                // text; a null message throws here.
                String eventMessage = messageEvent.getMessage().toString();
                ToastUtils.showToastOnMainThread(getApplicationContext(),eventMessage);
                util.cancelNotification();// 取消通知
                DownLoadUtil.isDownloading = false;
                break;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        /* 1. eventBus */
        if(EventBus.getDefault().isRegistered(this)) {
            // Android calls onTerminate only in emulated processes, so on devices this cleanup
            // does not run.
            EventBus.getDefault().unregister(this);
        }

        // 2. util
        DownLoadUtil util = DownLoadUtil.getInstance(this);
        if(util!=null){
            // 关闭下载通知
            util.cancelNotification();
        }
    }

    /**
     * WorkManager (the downloads) starts on its first use with this configuration: its own start-up
     * provider is not in the manifest.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Default settings are returned here, and WorkManager uses them when it starts on demand.
        return new androidx.work.Configuration.Builder().build();
    }
}
