/*
 * Stand-in for the account SDK's log (com.baidu.sapi2.utils): writes to the system log.
 */
package com.baidu.sapi2.utils;

public final class Log {
    private Log() {
    }

    public static void e(Throwable t) {
        android.util.Log.e("sapi2", "", t);
    }
}
