/*
 * Stand-in for the WebRTC engine's (com.webrtc, the vendor's WebRTC build, not served) log: each line goes
 * to the platform log under its tag; a Loggable injected with a severity also gets the lines at or
 * above it.
 */
package com.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Loggable loggable;
    private static Severity loggableSeverity = Severity.LS_NONE;

    public static synchronized void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }

    public static synchronized void deleteInjectedLoggable() {
        loggable = null;
    }

    private static void log(Severity severity, String tag, String message) {
        Loggable target;
        synchronized (Logging.class) {
            target = loggable;
        }
        if (target != null && severity.ordinal() >= loggableSeverity.ordinal()) {
            target.onLogMessage(message, severity, tag);
        }
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
        log(Severity.LS_INFO, tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
        log(Severity.LS_VERBOSE, tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        log(Severity.LS_ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
        log(Severity.LS_ERROR, tag, message + ": " + e);
    }
}
