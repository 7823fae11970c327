package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

/**
 * Stand-in for the ad network SDK's native request, asking for up to count ads.
 */
public class WindNativeAdRequest extends WindAdRequest {

    private final int mCount;

    public WindNativeAdRequest(String placementId, String userId, int count, Map<String, Object> options) {
        super(placementId, userId, options);
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }
}
