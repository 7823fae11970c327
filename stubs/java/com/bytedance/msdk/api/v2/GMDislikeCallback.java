package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the mediation host's dislike callback, which the app implements.
 */
public interface GMDislikeCallback {

    void onShow();

    void onSelected(int position, String value);

    void onCancel();
}
