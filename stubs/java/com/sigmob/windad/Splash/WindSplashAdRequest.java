package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

/**
 * Stand-in for the ad network SDK's splash request, carrying the fetch delay in seconds.
 */
public class WindSplashAdRequest extends WindAdRequest {

    private int mFetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public void setFetchDelay(int fetchDelay) {
        mFetchDelay = fetchDelay;
    }

    public int getFetchDelay() {
        return mFetchDelay;
    }
}
