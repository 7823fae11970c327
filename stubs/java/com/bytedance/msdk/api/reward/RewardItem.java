package com.bytedance.msdk.api.reward;

import java.util.Map;

/**
 * Stand-in for the mediation host's reward, which can't be had.
 */
public interface RewardItem {

    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
