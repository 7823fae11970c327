package com.bytedance.msdk.api;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the mediation host's error helper, which can't be had. An ad network's error keeps
 * its own code and message beside the host's: no fill as no fill, any other as a load failure.
 */
public class AdErrorUtil {

    public static AdError getSigmobError(int code, String message) {
        int hostCode = code == WindAdError.ERROR_NO_FILL ? AdError.ERROR_CODE_NO_FILL : AdError.ERROR_CODE_THIRD_SDK_LOAD_FAIL;
        return new AdError(hostCode, AdError.getMessage(hostCode), code, message);
    }

    public static AdError obtainAdError(int code, String message) {
        return new AdError(code, message);
    }
}
