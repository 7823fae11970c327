package com.bytedance.msdk.adapter.listener;

/**
 * Stand-in for the mediation host's splash listener, which the app implements.
 */
public interface ITTAdapterSplashAdListener {

    void onAdShow();

    void onAdClicked();

    void onAdDismiss();
}
