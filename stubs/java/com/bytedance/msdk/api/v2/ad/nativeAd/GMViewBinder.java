package com.bytedance.msdk.api.v2.ad.nativeAd;

/**
 * Stand-in for the mediation host's view binder: the ids of the views of a native ad's layout.
 */
public class GMViewBinder {

    public int logoLayoutId;
    public int mediaViewId;
    public int mainImageId;
    public int groupImage1Id;
    public int groupImage2Id;
    public int groupImage3Id;
}
