package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

/**
 * Stand-in for the ad network SDK's rewarded video request.
 */
public class WindRewardAdRequest extends WindAdRequest {

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
