/*
 * Builds a SigmobNetworkRequestInfo from an app id, app key and slot id, and checks that it
 * carries network id 8 and those three values in the host's request fields.
 */
package com.bytedance.msdk.adapter.sigmob;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

import org.junit.Test;

import java.util.List;

public class SigmobNetworkRequestInfoTest {

    @Test
    public void carriesNetworkIdEightAndTheIds() {
        TTNetworkRequestInfo info = new SigmobNetworkRequestInfo("app", "key", "slot");
        assertEquals(List.of(8, "app", "key", "slot"),
                List.of(info.mAdNetworkFlatFromId, info.mAppId, info.mAppKey, info.mAdNetworkSlotId));
    }
}
