/*
 * Sets up the TTAdSdk ad SDK once per process and also serves as a banner-ad listener whose
 * callbacks do nothing. buildConfig assembles the SDK configuration, including a custom controller
 * that withholds device identifiers. initTTSdk passes that configuration to TTAdSdk.init unless a
 * static flag says initialization already ran, and initAds simply delegates to it.
 */
package d.m.a.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import com.blankj.utilcode.util.AppUtils;

public class AdManager implements UnifiedBannerADListener {
    /**
     * Static, so it is shared by all callers and lasts until the process ends.
     */
    public static boolean initialized=false;

    /**
     * 头条广告配置
     */
    public static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(AppUtils.getAppName())
                .directDownloadNetworkType() //允许直接下载的网络状态集合
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .supportMultiProcess(false) // 是否支持多进程，true支持
                .customController(new TTCustomController() {
                    // Each permission check answers false and each identifier getter returns null,
                    // so this controller gives the SDK no Wi-Fi state, MAC address, OAID, Android
                    // ID, phone state or external-storage writes.
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                })
                .build();

    }

    public static void initTTSdk(Context context){
        if(!initialized){
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void fail(int i, String s) {
                    System.out.println("穿山甲初始化fail");
                }

                @Override
                public void success() {
                    System.out.println("穿山甲初始化success");
                }
            });
            // The flag is set right after init is requested, not inside the callbacks, so a failed
            // init is not retried by later calls in this process.
            initialized=true;
        }
    }

    /**
     * 初始化各种广告
     */
    public static void initAds(Context context){
        initTTSdk(context);
    }

    /**
     * The banner callbacks from here down are empty, so events delivered to an instance are
     * dropped.
     */
    public void onNoAD(AdError adError) {
    }

    public void onADReceive() {
    }

    public void onADExposure() {
    }

    public void onADClosed() {
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
    }

    public void onADOpenOverlay() {
    }

    public void onADCloseOverlay() {
    }
}
