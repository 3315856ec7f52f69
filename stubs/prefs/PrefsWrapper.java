/*
 * Stand-in for the host utility library's named-preferences base: a store over the shared
 * preferences file of the given name.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

public class PrefsWrapper {
    private final String name;

    public PrefsWrapper(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
