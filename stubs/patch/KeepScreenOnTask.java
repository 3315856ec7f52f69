/*
 * Stand-in for the hot-patch SDK's download record (patch.KeepScreenOnTask): when the patch
 * download last ran, kept in the SDK's preferences.
 */
package patch;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

public final class KeepScreenOnTask {
    private static final KeepScreenOnTask INSTANCE = new KeepScreenOnTask();
    private static final String KEY_LAST_RUN = "last_run_time";

    /** Milliseconds since the epoch; 0 until a run is recorded. */
    public long lastRunTime;

    private KeepScreenOnTask() {
    }

    public static KeepScreenOnTask getInstance() {
        return INSTANCE;
    }

    public void load() {
        lastRunTime = prefs().getLong(KEY_LAST_RUN, 0L);
    }

    public void save() {
        prefs().edit().putLong(KEY_LAST_RUN, lastRunTime).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getAppContext().getSharedPreferences("titan_sandbox", Context.MODE_PRIVATE);
    }
}
