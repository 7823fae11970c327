package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.api.v2.slot.GMAdSlot;

/**
 * Stand-in for the mediation host's base of native adapters; the host hands in the slot.
 */
public abstract class GMNativeBaseAdapter extends GMBaseAdapter {

    public GMAdSlot mGMAdSlotNative;
}
