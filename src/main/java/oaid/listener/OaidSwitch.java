/*
 * Turns stored switch strings into booleans. isSwitchOn maps a ConfigMarker type id to a
 * preference key and compares the stored value, or its default, with "1", ignoring case. The
 * update listeners write these values, so the results change once their commands are applied.
 */
package oaid.listener;

/**
 * @Package oaid.listener
 * @Description oaid 开关设置
 */
public class OaidSwitch {
    public static OaidSwitch instance = null;

    /**
     * Creates the instance lazily: it checks, locks on the class and checks again, so concurrent
     * first calls construct only one object.
     */
    public static OaidSwitch getInstance() {
        if (instance == null) {
            synchronized (OaidSwitch.class) {
                if (instance == null) {
                    instance = new OaidSwitch();
                }
            }
        }
        return instance;
    }

    public boolean isSwitchOn(int type) {
        if (type == ConfigMarker.OAID_SWITCH) {
            // The general switch is inverted: it is true unless the stored value is "1". For
            // example, stored "0" gives true, and the default "1" gives false.
            return !"1".equalsIgnoreCase(PrefsStore.getInstance().getString(ConfigMarker.KEY_OAD_SWITCH, ConfigMarker.CONFIG_OAID_SWITCH));
        } else if (type == ConfigMarker.OAID_SWITCH_HUAWEI) {
            // The hw, xm and VIP branches are true only for a stored "1"; their "0" defaults give
            // false.
            return "1".equalsIgnoreCase(PrefsStore.getInstance().getString(ConfigHolder.KEY_OAD_SWITCH_HUAWEI, ConfigMarker.CONFIG_OAID_SWITCH_HUAWEI));
        } else if (type == ConfigMarker.OAID_SWITCH_XIAOMI) {
            return "1".equalsIgnoreCase(PrefsStore.getInstance().getString(ConfigHolder.KEY_OAD_SWITCH_XIAOMI, ConfigMarker.CONFIG_OAID_SWITCH_XIAOMI));
        } else if (type == ConfigMarker.OAID_SWITCH_VIP) {
            return "1".equalsIgnoreCase(PrefsStore.getInstance().getString(ConfigHolder.KEY_OAID_VIP_CLOSE, ConfigMarker.CONFIG_OAID_SWITCH_VIP));
        }
        // Type ids that match no branch fall through to true.
        return true;
    }
}
