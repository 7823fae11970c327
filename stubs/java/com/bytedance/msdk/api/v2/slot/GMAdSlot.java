package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

/**
 * Stand-in for the mediation host's ad slots (splash, rewarded video, native), one class for the
 * three: what the app asked for, handed to the adapter by the host.
 */
public class GMAdSlot {

    public String mUserID;
    public int mRewardAmount;
    public String mRewardName;
    public Map<String, String> mCustomData;
    public int mAdStyleType;

    public String getUserID() {
        return mUserID;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public Map<String, String> getCustomData() {
        return mCustomData;
    }

    public int getAdStyleType() {
        return mAdStyleType;
    }
}
