/*
 * Keeps the sign-in flag, a watermark string and per-account blocked flags in the shared
 * preferences store. The singleton holds no fields, so every read goes back to that store. clear
 * resets only the sign-in flag and the watermark, and leaves blocked flags in place.
 */
package app.auth;

import preferences.AppPreferences;

public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();

    public AuthManager() {
    }

    public final void setAuthState(boolean state) {
        AppPreferences.getSharedPrefs().putBoolean("auth_state", state);
    }

    public final String getWatermark() {
        String result = AppPreferences.getSharedPrefs().getString("auth_watermark", "");
        // A null from the store becomes an empty string, so callers never receive null here.
        return result != null ? result : "";
    }

    public final void setWatermark(String watermark) {
        AppPreferences.getSharedPrefs().putString("auth_watermark", watermark);
    }

    /** Whether the server's last check after sign-in refused this account (its answer's status 1). */
    public final boolean isBlocked(String userKey) {
        // The preference key is the fixed prefix joined with userKey, so each account has its own
        // flag; a null key reads as not blocked.
        return userKey != null && AppPreferences.getSharedPrefs().getBoolean("auth_blocked_" + userKey, false);
    }

    public final void setBlocked(String userKey, boolean blocked) {
        // A null key is skipped, so no flag is stored under the bare prefix.
        if (userKey != null) {
            AppPreferences.getSharedPrefs().putBoolean("auth_blocked_" + userKey, blocked);
        }
    }

    public final void clear() {
        setAuthState(false);
        setWatermark(null);
    }
}
