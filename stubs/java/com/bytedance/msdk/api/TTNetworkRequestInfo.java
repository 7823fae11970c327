package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation host's request info, which can't be had: what an ad network hands
 * the host, read by the host from these fields.
 */
public class TTNetworkRequestInfo {

    public int mAdNetworkFlatFromId;
    public String mAppId;
    public String mAppKey;
    public String mAdNetworkSlotId;
}
