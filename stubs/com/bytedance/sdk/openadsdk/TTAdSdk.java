// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no ad is ever shown;
// init reports failure and every load reports "no ad" through the caller's error callback, so the app goes on.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** Pangle's error code for "no ad to fill the slot". */
    static final int NO_AD = 20001;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        post(() -> callback.fail(4000, "ad SDK not included"));
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** The SDK answers on the main thread, after the call has returned. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
