package com.bytedance.msdk.api.v2.ad.nativeAd;

/**
 * Stand-in for the mediation host's native ad listener, which the app implements.
 */
public interface GMNativeAdListener {

    void onAdClick();

    void onAdShow();
}
