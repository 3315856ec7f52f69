/*
 * Stand-in for the host's skin helper (com.baidu.searchbox.skin): night mode follows the system's dark
 * theme setting.
 */
package com.baidu.searchbox.skin;

import android.app.ActivityThread;
import android.content.res.Configuration;

public final class NightModeHelper {
    private NightModeHelper() {
    }

    public static boolean isNightMode() {
        int mode = ActivityThread.currentApplication().getResources().getConfiguration().uiMode;
        return (mode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
