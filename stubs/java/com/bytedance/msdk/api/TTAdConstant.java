package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation host's constants, which can't be had.
 */
public class TTAdConstant {

    /**
     * Keys of the extras the host passes to showAd; the adapters read none.
     */
    public enum GroMoreExtraKey {
    }
}
