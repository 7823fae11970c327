package com.bytedance.msdk.adapter.ad;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mediation host's adapter base, which can't be had. The host hands in the slot
 * id, adm, rit and load count through the public fields, and keeps what the adapter reports.
 */
public abstract class GMBaseAdapter {

    public String mAdSlotId;
    public String mAdm;
    public String mAdapterRit;
    public int mAdLoadCount = 1;

    /**
     * What the adapter reported: the loaded ads, the ad whose video is cached, the failure.
     */
    public List<TTBaseAd> mLoadedAds;
    public TTBaseAd mCachedAd;
    public AdError mAdError;

    public void loadAd(Context context, Map<String, Object> serverExtra) {
    }

    public abstract void destroy();

    public abstract String getSdkVersion();

    public abstract String getAdNetWorkName();

    public String getAdSlotId() {
        return mAdSlotId;
    }

    public String getAdm() {
        return mAdm;
    }

    public String getAdapterRit() {
        return mAdapterRit;
    }

    public int getAdLoadCount() {
        return mAdLoadCount;
    }

    public void notifyLoadFailBecauseGMAdSlotIsNull() {
        notifyAdFailed(new AdError(AdError.ERROR_CODE_SLOT_NULL, AdError.getMessage(AdError.ERROR_CODE_SLOT_NULL)));
    }

    public void notifyAdLoaded(TTBaseAd ad) {
        notifyAdLoaded(Collections.singletonList(ad));
    }

    public void notifyAdLoaded(List<TTBaseAd> ads) {
        mLoadedAds = ads;
    }

    public void notifyAdFailed(AdError adError) {
        mAdError = adError;
    }

    public void notifyAdVideoCache(TTBaseAd ad, AdError adError) {
        mCachedAd = ad;
    }
}
