package com.velravex.bim.util;

import android.util.Log;

/**
 * The app's log helper: writes to logcat, with the default tag when none is
 * given. A null message is logged as "null".
 */
public class LogUtils {

    private static final String TAG = "Bim";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void eTag(String tag, String msg) {
        e(tag, msg);
    }
}
