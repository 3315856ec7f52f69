package app.auth;

import app.prefs.AppPrefs;

public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();

    public AuthManager() {
    }

    public final void setAuthState(boolean state) {
        AppPrefs.INSTANCE.writeBoolean("auth_state", state);
    }

    public final String getWatermark() {
        String result = AppPrefs.INSTANCE.readString("auth_watermark", "");
        // The null check guarantees callers always get a non-null string.
        return result != null ? result : "";
    }

    public final void setWatermark(String watermark) {
        AppPrefs.INSTANCE.writeString("auth_watermark", watermark);
    }

    public final void clear() {
        // Drops the auth flag before the watermark.
        setAuthState(false);
        setWatermark(null);
    }
}
