package com.bytedance.msdk.adapter.util;

import android.content.Context;

/**
 * Stand-in for the mediation host's UI helper.
 */
public class UIUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
