/*
 * Initializes TTAdSdk once per process and loads a banner express ad into a ViewGroup supplied by
 * the caller. loadBannerAd checks the stored user and the network, shows the placeholder, clears
 * the banner and requests ads. setupExpressAdView then passes the first ad returned to
 * bindExpressAd, which attaches the render and dislike listeners, and only after that is render()
 * called. A successful render replaces the banner's children with the ad view, and choosing a
 * dislike option empties the banner again.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valroro.qljsq.app.App;
import com.valroro.qljsq.bean.Person;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import com.blankj.utilcode.util.AppUtils;
import app.user.UserStore;

import java.util.List;

/**
 * Implements UnifiedBannerADListener, but loading and showing are driven entirely by the
 * TTAdNative and TTNativeExpressAd listeners below.
 */
public class BannerAdManager implements UnifiedBannerADListener {
    /**
     * Static, so one flag is shared by every instance and caller in the process.
     */
    public static boolean init = false;

    public static void initAdSdk(Context context) {
        if (!init) {
            // The init outcome is only printed; neither callback touches init.
            TTAdSdk.init(context, buildAdConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    System.out.println("穿山甲初始化success");
                }

                @Override
                public void fail(int code, String msg) {
                    System.out.println("穿山甲初始化fail");
                }
            });
            // Set as soon as TTAdSdk.init is called, before either callback fires, so later calls
            // skip init whatever the callback reports.
            init = true;
        }
    }

    /**
     * The custom controller refuses Android ID and phone-state access and returns null for OAID,
     * IMEI and location, so the SDK gets none of these from it.
     */
    public static TTAdConfig buildAdConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true)
                .appName(AppUtils.getAppName())
                .directDownloadNetworkType()
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                })

                .build();
    }

    /**
     * Only delegates to initAdSdk, so repeat calls do nothing once init is true.
     */
    public static void initAds(Context context) {
        initAdSdk(context);
    }

    /**
     * Static bridge that lets the anonymous load listener reach bindExpressAd on the enclosing
     * instance via BannerAdManager.this.
     */
    public static void setupExpressAdView(BannerAdManager bannerAdManager, Context context, TTNativeExpressAd ad, ViewGroup view) {
        bannerAdManager.bindExpressAd(context, ad, view);
    }

    public void loadBannerAd(Activity mAct, String nativeUnifiedCodeId, ViewGroup banner, View placeholdr) {
        Person user = UserStore.getPerson();
        // The checks run only when a stored user exists: state 3 or no connection ends the call
        // before the placeholder shows. With no user, loading goes ahead even offline.
        if (user != null) {
            Integer state = user.getState();
            if (state == 3) {
                return;
            }
            if (!NetworkUtils.isConnected()) {
                return;
            }
        }
        if (placeholdr != null) {
            placeholdr.setVisibility(View.VISIBLE);
        }
        // Clears earlier ad views so a new render does not stack on top of them.
        banner.removeAllViews();
        // Requested express view size passed to setExpressViewAcceptedSize: 600 wide by 70 high.
        int width = 600;
        int height = 70;
        // On the BaiDu platform nothing is requested, which leaves the placeholder visible and the
        // banner empty.
        if (App.adPlatform != App.AdPlatform.BaiDu) {
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mAct);
            // Asks for up to 3 ads, but only the first one returned is ever shown.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(nativeUnifiedCodeId).setSupportDeepLink(true).setAdCount(3).setExpressViewAcceptedSize(width, height).build();
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    String tp = "onError: ===========i===========" + i + "============s============" + s;
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty result leaves the placeholder showing and the banner empty.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    TTNativeExpressAd ad = ads.get(0);
                    // Carousel interval in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds.
                    ad.setSlideIntervalTime(30 * 1000);
                    // Listeners must be bound before render() so that onRenderSuccess can insert
                    // the view.
                    setupExpressAdView(BannerAdManager.this, mAct, ad, banner);
                    ad.render();

                }
            });
        }
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onNoAD(AdError adError) {
        String tp = "onNoAD: =========" + adError.getErrorCode() + "===========" + adError.getErrorMsg();
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADClosed() {

    }

    /**
     * context must be an Activity because it is cast for setDislikeCallback; any other Context
     * throws ClassCastException.
     */
    public final void bindExpressAd(Context context, TTNativeExpressAd ad, ViewGroup banner) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Removing first ensures the banner holds only this rendered ad.
                banner.removeAllViews();
                banner.addView(view);
            }
        });

        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                // Any dislike choice removes the ad; cancelling the dislike leaves it in place.
                banner.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

}
