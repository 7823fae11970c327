package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.api.v2.slot.GMAdSlot;

/**
 * Stand-in for the mediation host's base of splash adapters; the host hands in the slot.
 */
public abstract class GMSplashBaseAdapter extends GMBaseAdapter {

    public GMAdSlot mGMAdSlotSplash;
}
