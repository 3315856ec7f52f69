/*
 * Stand-in for the host utility library's ROM helper (com.baidu.android.util.devices): tells the
 * phone maker's system apart from what the system reports.
 */
package com.baidu.android.util.devices;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    /** Whether the phone is made by Xiaomi (its MIUI system included). */
    public static boolean isMiuiOrXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }
}
