/*
 * Stand-in for the validation SDK's log (com.baidu.validation.utils): writes to the system log.
 */
package com.baidu.validation.utils;

public final class ValidationLog {
    private ValidationLog() {
    }

    public static void e(Throwable t) {
        android.util.Log.e("validation", "", t);
    }
}
