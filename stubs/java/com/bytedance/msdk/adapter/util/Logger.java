package com.bytedance.msdk.adapter.util;

import android.util.Log;

/**
 * Stand-in for the mediation host's logger: hands on to android.util.Log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
