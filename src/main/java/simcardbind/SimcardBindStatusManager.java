/*
 * Caches the stored bind status in one shared instance. The status stays null until
 * onBindStatusChanged runs, and getBindStatus then returns the value read at that call.
 */
package simcardbind;

import com.baidu.android.util.sp.PreferenceUtils;

/**
 * The SIM card's bind status, as the simcard_bind command last stored it ("pref_simcard_bindstatus").
 */
public final class SimcardBindStatusManager {
    private static final SimcardBindStatusManager INSTANCE = new SimcardBindStatusManager();

    private volatile String bindStatus;

    private SimcardBindStatusManager() {
    }

    public static SimcardBindStatusManager getInstance() {
        return INSTANCE;
    }

    /** Takes the stored bind status as the current one. */
    public void onBindStatusChanged() {
        // Reads the preference anew on each call, null when the key is absent; later writes to it
        // show only after another call.
        bindStatus = PreferenceUtils.getString("pref_simcard_bindstatus", null);
    }

    public String getBindStatus() {
        return bindStatus;
    }
}
