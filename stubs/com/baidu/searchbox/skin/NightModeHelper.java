/*
 * Stand-in for the host's skin helper (com.baidu.searchbox.skin): night mode follows the system's dark
 * theme setting, unless the app turned the switcher off (setNightModeSwitcherState(false)); then it is
 * what the app set (c(night), minified name).
 */
package com.baidu.searchbox.skin;

import android.app.ActivityThread;
import android.content.res.Configuration;

public final class NightModeHelper {
    private NightModeHelper() {
    }

    private static boolean switcherOn = true;
    private static boolean night;

    public static void setNightModeSwitcherState(boolean on) {
        switcherOn = on;
    }

    public static void c(boolean nightMode) {
        night = nightMode;
    }

    public static boolean isNightMode() {
        if (!switcherOn) {
            return night;
        }
        int mode = ActivityThread.currentApplication().getResources().getConfiguration().uiMode;
        return (mode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
