package com.bytedance.msdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mediation host's ad, which can't be had. The host hands in the app's listeners
 * and reads back what the adapter set from the public fields.
 */
public class TTBaseAd {

    /**
     * The app's listener: an ITTAdapterSplashAdListener or a GMRewardedAdListener.
     */
    public Object mTTAdatperCallback;
    public GMNativeAdListener mTTNativeAdListener;
    public GMVideoListener mTTVideoListener;

    public boolean mExpressAd;
    public String mAdDescription;
    public String mIconUrl;
    public String mTitle;
    public String mActionText;
    public String mSource;
    public int mImageMode;
    public int mInteractionType;
    public GMDislikeCallback mDislikeCallback;

    public void setExpressAd(boolean expressAd) {
        mExpressAd = expressAd;
    }

    public void setAdDescription(String adDescription) {
        mAdDescription = adDescription;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setActionText(String actionText) {
        mActionText = actionText;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setImageMode(int imageMode) {
        mImageMode = imageMode;
    }

    public int getImageMode() {
        return mImageMode;
    }

    public void setInteractionType(int interactionType) {
        mInteractionType = interactionType;
    }

    public boolean hasDestroyed() {
        return false;
    }

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public boolean adnHasAdVideoCachedApi() {
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void showSplashAd(ViewGroup container) {
    }

    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extras) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
        mDislikeCallback = dislikeCallback;
    }
}
