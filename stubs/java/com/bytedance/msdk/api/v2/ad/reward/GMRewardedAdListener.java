package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.reward.RewardItem;

/**
 * Stand-in for the mediation host's rewarded ad listener, which the app implements.
 */
public interface GMRewardedAdListener {

    void onRewardedAdShow();

    void onRewardClick();

    void onVideoComplete();

    void onVideoError();

    void onRewardedAdClosed();

    void onRewardVerify(RewardItem rewardItem);
}
