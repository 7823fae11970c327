package com.sigmob.windad.rewardedVideo;

/**
 * Stand-in for the ad network SDK's reward info: whether the video was watched to its end.
 */
public class WindRewardInfo {

    private final boolean mComplete;

    public WindRewardInfo(boolean complete) {
        mComplete = complete;
    }

    public boolean isComplete() {
        return mComplete;
    }
}
