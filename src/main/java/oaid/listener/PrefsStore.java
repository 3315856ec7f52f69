/*
 * Preferences wrapper bound to the "bdmsa_sp" file; the listeners and OaidSwitch reach its single
 * shared instance through getInstance.
 */
package oaid.listener;

import prefs.PrefsWrapper;

/**
 * @Package oaid.listener
 * @Description sp存储
 */
public class PrefsStore extends PrefsWrapper {
    private final static String SP_NAME = "bdmsa_sp";

    /**
     * The marker argument is unused; this constructor only chains to the no-argument one.
     */
    public PrefsStore(ConfigMarker marker) {
        this();
    }

    public PrefsStore() {
        super(SP_NAME);
    }

    public static PrefsStore getInstance() {
        return ConfigHolder.instance;
    }

}
