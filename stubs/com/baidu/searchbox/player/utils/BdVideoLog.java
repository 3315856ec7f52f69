/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the SDK's log, to logcat.
 */
package com.baidu.searchbox.player.utils;

import android.util.Log;

public final class BdVideoLog {
    private BdVideoLog() {
    }

    public static void d(String message) {
        Log.d("BdVideo", message);
    }

    public static void e(String message) {
        Log.e("BdVideo", String.valueOf(message));
    }
}
