/*
 * Stand-in for the host utility library's preference helper (com.baidu.android.util.sp): reads and
 * writes the app's default shared preferences.
 */
package com.baidu.android.util.sp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import appcontext.AppContextHolder;

public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext());
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean containsKey(String key) {
        return key != null && prefs().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
