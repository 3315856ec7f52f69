/*
 * A static device check with no state.
 */
package com.baidu.rtc.base.util;

import android.os.Build;

/**
 * Device quirks of the video pipeline.
 */
public class DeviceUtils {
    /** Hisilicon (Kirin) encoders need frame sizes aligned to 16. */
    public static boolean requiresResolutionAlignment() {
        // A null hardware value becomes empty and gives false. Lowercasing makes the prefix match
        // ignore case, so any name starting with hi or HI matches.
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        return hardware.startsWith("kirin") || hardware.startsWith("hi");
    }
}
