package com.sigmob.windad;

import java.util.Map;

/**
 * Stand-in for the ad network SDK's request: what every kind of ad is asked with.
 */
public class WindAdRequest {

    private final String mPlacementId;
    private final String mUserId;
    private final Map<String, Object> mOptions;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        mPlacementId = placementId;
        mUserId = userId;
        mOptions = options;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public String getUserId() {
        return mUserId;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }
}
