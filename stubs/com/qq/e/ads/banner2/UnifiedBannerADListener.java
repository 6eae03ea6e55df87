// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad is ever shown here;
// this is the listener of a banner ad. Its methods have empty bodies, as no banner is ever loaded.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    default void onNoAD(AdError error) {
    }

    default void onADReceive() {
    }

    default void onADExposure() {
    }

    default void onADClosed() {
    }

    default void onADClicked() {
    }

    default void onADLeftApplication() {
    }

    default void onADOpenOverlay() {
    }

    default void onADCloseOverlay() {
    }
}
