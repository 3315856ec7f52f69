/*
 * Stand-in for the avatar SDK's log helper: writes to the Android log.
 */
package com.baidu.var.core.virtual.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
