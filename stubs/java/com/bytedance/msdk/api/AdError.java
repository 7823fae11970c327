package com.bytedance.msdk.api;

/**
 * Stand-in for the mediation host's error, which can't be had: the host's code and message, and
 * the ad network's own code and message when there is one.
 */
public class AdError {

    public static final int ERROR_CODE_NO_FILL = 20001;
    public static final int ERROR_CODE_THIRD_SDK_LOAD_FAIL = 20005;
    public static final int ERROR_CODE_SLOT_NULL = 40001;
    public static final int ERROR_CODE_AD_TYPE_NOT_SUPPORTED = 41000;

    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError(int code, String message, int thirdSdkErrorCode, String thirdSdkErrorMessage) {
        this(code, message);
        this.thirdSdkErrorCode = thirdSdkErrorCode;
        this.thirdSdkErrorMessage = thirdSdkErrorMessage;
    }

    public static String getMessage(int code) {
        switch (code) {
            case ERROR_CODE_NO_FILL:
                return "no ad fill";
            case ERROR_CODE_THIRD_SDK_LOAD_FAIL:
                return "ad network load fail";
            case ERROR_CODE_SLOT_NULL:
                return "ad slot is null";
            case ERROR_CODE_AD_TYPE_NOT_SUPPORTED:
                return "ad type not supported";
            default:
                return "unknown error";
        }
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", thirdSdkErrorCode=" + thirdSdkErrorCode
                + ", thirdSdkErrorMessage=" + thirdSdkErrorMessage + "}";
    }
}
