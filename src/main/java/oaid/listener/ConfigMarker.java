/*
 * Gathers the type ids that OaidSwitch.isSwitchOn dispatches on, the defaults used when a
 * preference is absent, extra preference keys, and the JSON field names the listeners read from
 * command payloads.
 */
package oaid.listener;

/**
 * @Package oaid.listener
 */
public class ConfigMarker {
    /**
     * Ids are compared by value only: 10000 general, 10001 and 10002 derived from it, 20001 for
     * VIP; any other int makes isSwitchOn return true.
     */
    public static final int OAID_SWITCH = 10000;//默认开
    public static final int OAID_SWITCH_HUAWEI = OAID_SWITCH + 1;
    public static final int OAID_SWITCH_XIAOMI = OAID_SWITCH + 2;
    public static final int OAID_SWITCH_VIP = 20001;

    public final static long CONFIG_OAID_CACHE_TIME = 2880;
    public final static long CONFIG_OAID_VIP_CACHE_TIME = 2880;

    /**
     * With this default of "1", isSwitchOn(OAID_SWITCH) returns false until the ubc command stores
     * another value; the "0" defaults below make the other three checks return false as well.
     */
    public final static String CONFIG_OAID_SWITCH = "1";
    public final static String CONFIG_OAID_SWITCH_HUAWEI = "0";
    public final static String CONFIG_OAID_SWITCH_XIAOMI = "0";
    public final static String CONFIG_OAID_SWITCH_VIP = "0";
    /**
     * Version that addPostData reports until a command is applied; a command whose version is "0"
     * is ignored while nothing is stored yet.
     */
    public final static String CONFIG_OAID_VERSION = "0";
    public final static String CONFIG_OAID_XM_VERSION = "0";
    public final static String CONFIG_OAID_VIP_VERSION = "0";
    public final static String CONFIG_OAID_UBC_STATIS_VERSION = "0";

    public static final String KEY_OAD_SWITCH = "oad_switch";
    public static final String KEY_OAID_TIME = "oaid_time";
    public static final String KEY_OAID_UBC_STATIS_VERSION = "oaid_ubc_statis_version";
    public static final String KEY_OAID_VIP_CACHE_TTL = "vip_cache_time";

    public static final String JSON_OAID_UBC_SWITCH = "switch";
    public static final String JSON_OAID_UBC_TIME_GAP = "time_gap";

    /**
     * The close and cache_time names repeat because each listener parses only its own command's
     * payload.
     */
    public static final String JSON_OAID_HW_CLOSE = "close";
    public static final String JSON_OAID_XM_CLOSE = "close";
    public static final String JSON_OAID_VIP_CLOSE = "close";
    public static final String JSON_OAID_HW_CACHE_TIME = "cache_time";
    public static final String JSON_OAID_XM_CACHE_TIME = "cache_time";
    public static final String JSON_OAID_VIP_CACHE_TIME = "cache_time";

}
