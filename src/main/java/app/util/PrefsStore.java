/*
 * Reads and writes string and long values in named private SharedPreferences files through the
 * context given to the first getInstance call. Each method opens its file by name on every call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static PrefsStore instance;
    public Context context;


    public PrefsStore(Context context) {
        this.context = context;
    }

    public static PrefsStore getInstance(Context context) {
        // Creation is locked on the class, so only one instance is built; contexts passed in later
        // calls are ignored.
        synchronized (PrefsStore.class) {
            if (instance == null) {
                instance = new PrefsStore(context);
            }
        }
        return instance;
    }

    public String getString(String fileName, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        try {
            // If the key holds a value of another type, the read throws; the catch then returns an
            // empty string rather than defaultValue.
            return sharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public long getLong(String fileName, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        try {
            // When the read fails, for example on a type mismatch, the current time in
            // milliseconds is returned instead of defaultValue.
            return sharedPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public void putString(String fileName, String key, String value) {
        // commit writes synchronously and blocks until the value is stored; its boolean result is
        // discarded.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }


    public void putLong(String fileName, String key, long value) {
        // Uses the same blocking commit as putString.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
