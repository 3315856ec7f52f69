/*
 * Static helpers that read the device's active network from ConnectivityManager and reduce it to
 * yes/no answers or an integer type code. Every query goes through getActiveNetworkInfo, so a null
 * Context or no active network makes the boolean checks false and the code NETWORK_NONE.
 * getNetworkTypeCode sorts mobile subtypes into 2G, 3G, 4G and 5G, while isFastNetwork applies its
 * own table in which the 3G subtypes and LTE count as fast. Each method first offers the call to
 * the static $ic hook and returns the hook's value when that result is non-null.
 */
package com.baidu.rtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NetworkUtils {
    public static Interceptable $ic;
    /**
     * Codes handed out by getNetworkTypeCode: NONE for no connected network, WIFI, 2G to 5G for
     * mobile generations, and UNKNOWN for other transports or unlisted mobile subtypes.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_4G = 5;
    public static final int NETWORK_3G = 4;
    public static final int NETWORK_5G = 6;
    public static final int NETWORK_2G = 3;
    public static final int NETWORK_ETHERNET = 1;
    public static final int NETWORK_OTHER = 101;
    public static final int NETWORK_UNKNOWN = -1;
    public static final int LEGACY_CODE = 100;
    public transient FieldHolder $fh;

    public NetworkUtils() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Two steps: fetch the active NetworkInfo, then map it; for example a connected Wi-Fi network
     * gives 2 and no network gives 0.
     */
    public static int getNetworkType(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, context);
            if (result != null) {
                return result.intValue;
            }
        }
        return getNetworkTypeCode(getActiveNetworkInfo(context));
    }

    /**
     * True only when an active network exists and reports itself connected; a null Context gives
     * false instead of throwing.
     */
    public static boolean isConnected(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Requires both a connected state and TYPE_WIFI, so a Wi-Fi network that is still connecting
     * returns false.
     */
    public static boolean isWifi(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65539, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * After the same null and connected checks, the speed judgement is left to isFastNetwork with
     * the active network's type and subtype.
     */
    public static boolean isFastConnected(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65540, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && isFastNetwork(info.getType(), info.getSubtype());
    }

    /**
     * Returns null for a null Context; otherwise returns what ConnectivityManager reports as
     * active, which is itself null when the device has no default network.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65542, null, context);
            if (result != null) {
                return (NetworkInfo) result.objValue;
            }
        }
        if (context == null) {
            return null;
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        }
    }

    /**
     * Same checks as isWifi but for TYPE_MOBILE; the mobile generation plays no part in the
     * answer.
     */
    public static boolean isMobile(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65544, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Checks run in a fixed order: null, not connected, Wi-Fi, non-mobile, 5G, then the subtype
     * table, so a disconnected Wi-Fi network yields NETWORK_NONE, not NETWORK_WIFI.
     */
    public static int getNetworkTypeCode(NetworkInfo info) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65541, null, info);
            if (result != null) {
                return result.intValue;
            }
        }
        if (info == null) {
            return NETWORK_NONE;
        } else if (!info.isConnected()) {
            return NETWORK_NONE;
        } else {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (type != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_UNKNOWN;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR) {
                return NETWORK_5G;
            } else {
                // 按移动网络子类型归为 2G/3G/4G
                switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                // Any mobile subtype not named in the cases above yields NETWORK_UNKNOWN.
                default:
                    return NETWORK_UNKNOWN;
                }
            }
        }
    }

    /**
     * Wi-Fi is always fast and any type other than Wi-Fi or mobile never is; for mobile only the
     * subtype decides.
     */
    public static boolean isFastNetwork(int type, int subtype) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeII(65543, null, type, subtype);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            boolean fast = false;
            switch(subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            // default shares the group of 2G subtypes, so every unlisted subtype leaves fast at
            // false; for example EDGE returns false and HSPA returns true.
            default:
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
                // This group is last in the switch, so the assignment needs no break before the
                // return below.
                fast = true;
            }

            return fast;
        } else {
            return false;
        }
    }
}
