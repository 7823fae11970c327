package com.bytedance.msdk.adapter.util;

/**
 * Stand-in for the mediation host's log helper.
 */
public class TTLogUtil {

    /**
     * The log prefix naming the adapter's rit and slot id.
     */
    public static String getTagThirdLevelById(String adapterRit, String slotId) {
        return "[" + adapterRit + "|" + slotId + "] ";
    }
}
