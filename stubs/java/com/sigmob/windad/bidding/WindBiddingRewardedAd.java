package com.sigmob.windad.bidding;

import android.app.Activity;

import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

/**
 * Stand-in for the ad network SDK's bidding rewarded video ad: loaded with the adm of a won bid,
 * it then plays like the plain one. The stand-in has no ad markup to read and serves the
 * placement's ad for any adm.
 */
public class WindBiddingRewardedAd extends WindRewardedVideoAd {

    public WindBiddingRewardedAd(Activity activity, WindRewardAdRequest request) {
        super(activity, request);
    }

    public void loadAd(String adm) {
        loadAd();
    }
}
