package com.sigmob.windad;

/**
 * Stand-in for the ad network SDK (an ad service, which can't be had): its entry.
 */
public class WindAds {

    /**
     * A fixed string in this stub, unlike the SDK, which reports its own version.
     */
    public static String getVersion() {
        return "stand-in-1.0";
    }
}
