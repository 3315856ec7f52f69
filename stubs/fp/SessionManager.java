/*
 * Stand-in for the host's switch manager (server-set switches by key, read with a default): a
 * switch is what the host's "switches" preferences hold for its key, else its default; nothing sets
 * them here.
 */
package fp;

import android.content.Context;

import appcontext.AppContextHolder;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean getSwitch(String key, boolean defaultValue) {
        return AppContextHolder.getAppContext()
                .getSharedPreferences("switches", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }
}
