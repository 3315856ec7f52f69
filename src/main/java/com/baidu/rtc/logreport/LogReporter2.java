/*
 * Stateless static logging at debug level under one tag.
 */
package com.baidu.rtc.logreport;

import com.webrtc.Logging;

import java.util.Arrays;

/**
 * The SDK's step log: writes each step with its values to the SDK's log.
 */
public class LogReporter2 {
    public static final String TAG = "brtc_LogReport";

    public static void report(LogEvent event, Object[] values) {
        // Example: OPEN_CAMERA_START with {1, "a"} logs "OPEN_CAMERA_START [1, a]", and a null
        // array logs "null".
        Logging.d(TAG, event + " " + Arrays.toString(values));
    }
}
