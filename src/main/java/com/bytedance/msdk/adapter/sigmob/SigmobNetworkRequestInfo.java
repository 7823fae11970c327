/*
 * Holds Sigmob request settings: app id, app key and slot id, with mAdNetworkFlatFromId set to 8.
 */
package com.bytedance.msdk.adapter.sigmob;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class SigmobNetworkRequestInfo extends TTNetworkRequestInfo {
    public SigmobNetworkRequestInfo(String appId, String appKey, String adNetworkSlotId) {
        mAdNetworkFlatFromId = 8;
        mAppId = appId;
        mAppKey = appKey;
        mAdNetworkSlotId = adNetworkSlotId;
    }
}
