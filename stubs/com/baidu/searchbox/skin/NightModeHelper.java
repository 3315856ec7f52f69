/*
 * Stand-in for the host's skin helper (com.baidu.searchbox.skin): night mode follows the system's dark
 * theme setting, unless the app turned the switcher off (setNightModeSwitcherState(false)); then it is
 * what the app set (c(night), minified name). Views subscribe to night-mode changes; the system's change
 * of the setting recreates the pages, so the subscribers are kept and not told separately.
 */
package com.baidu.searchbox.skin;

import android.app.ActivityThread;
import android.content.res.Configuration;

import com.baidu.searchbox.skin.callback.NightModeChangeListener;

import java.util.Map;
import java.util.WeakHashMap;

public final class NightModeHelper {
    private static final Map<Object, NightModeChangeListener> SUBSCRIBERS = new WeakHashMap<>();

    private NightModeHelper() {
    }

    public static synchronized void subscribeNightModeChangeEvent(Object subscriber, NightModeChangeListener listener) {
        SUBSCRIBERS.put(subscriber, listener);
    }

    public static synchronized void unsubscribeNightModeChangeEvent(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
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
