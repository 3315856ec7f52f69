/*
 * Holds the single PrefsStore instance that PrefsStore.getInstance returns. It also holds the
 * preference keys under which the listeners save each command's close flag, cache time and applied
 * version, and from which OaidSwitch reads the switches.
 */
package oaid.listener;

/**
 * @Package oaid.listener
 */
public class ConfigHolder {
    /**
     * Built eagerly when the class loads; the null marker is ignored by this PrefsStore
     * constructor.
     */
    public final static PrefsStore instance = new PrefsStore(null);
    public static final String KEY_OAD_SWITCH_HUAWEI = "oaid_hw_close";
    public static final String KEY_OAD_SWITCH_XIAOMI = "oaid_xm_close";
    public static final String KEY_OAID_VERSION = "oaid_hw";
    public static final String KEY_OAID_XM_VERSION = "oaid_xm";
    public static final String KEY_OAID_VIP_VERSION = "oaid_vip";
    public static final String KEY_OAID_UBC_STATIS = "oaid_ubc_statis";

    public static final String KEY_OAID_SDK_VERSION = "oaid_hw_sdk_version";
    public static final String KEY_OAID_XM_SDK_VERSION = "oaid_xm_sdk_version";
    public static final String KEY_OAID_VIP_SDK_VERSION = "oaid_vip_sdk_version";

    /**
     * This is the same string as KEY_OAD_SWITCH_HUAWEI, so the close value HwOaidListener writes
     * here is what isSwitchOn(OAID_SWITCH_HUAWEI) reads; KEY_OAID_XM_CLOSE pairs with
     * KEY_OAD_SWITCH_XIAOMI in the same way.
     */
    public static final String KEY_OAID_CLOSE = "oaid_hw_close";
    public static final String KEY_OAID_XM_CLOSE = "oaid_xm_close";
    public static final String KEY_OAID_VIP_CLOSE = "oaid_vip_close";
    public static final String KEY_OAID_CACHE_TIME = "cache_time";
    public static final String KEY_OAID_XM_CACHE_TIME = "xm_cache_time";


}
