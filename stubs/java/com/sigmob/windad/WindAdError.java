package com.sigmob.windad;

import android.text.TextUtils;

/**
 * Stand-in for the ad network SDK's error, with this stand-in's own codes.
 */
public class WindAdError {

    public static final int ERROR_PLACEMENT_EMPTY = 100;
    public static final int ERROR_NO_FILL = 200;
    public static final int ERROR_PLAY = 300;

    private final int mErrorCode;
    private final String mMessage;

    public WindAdError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    /**
     * The error a load gets for this placement id, or null when it may load.
     */
    public static WindAdError placementError(String placementId) {
        return TextUtils.isEmpty(placementId) ? new WindAdError(ERROR_PLACEMENT_EMPTY, "placement id is empty") : null;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "WindAdError{code=" + mErrorCode + ", message=" + mMessage + "}";
    }
}
