package com.baidu.rtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Static helpers that classify the active network through Android's ConnectivityManager. Every
 * method first lets an installed interceptor supply the result. A non-null result is returned as
 * it is.
 */
public class NetworkUtils {
    public static Interceptable $ic;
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
     * Returns one of the NETWORK_* codes. A null context or no active network gives NETWORK_NONE.
     */
    public static int getNetworkType(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, context);
            if (result != null) {
                return result.intValue;
            }
        }
        return getNetworkTypeCode(getActiveNetworkInfo2(context));
    }

    public static boolean isConnected(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65539, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo2(context);
        // Type 1 is the type that getNetworkTypeCode maps to NETWORK_WIFI.
        return info != null && info.isConnected() && info.getType() == 1;
    }

    public static boolean isFastConnected(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65540, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected() && isFastNetwork(info.getType(), info.getSubtype());
    }

    /**
     * Returns null for a null context. Callers treat null as not connected.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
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
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            return manager.getActiveNetworkInfo();
        }
    }

    public static boolean isMobile(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65544, null, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        NetworkInfo info = getActiveNetworkInfo2(context);
        // Type 0 is the type whose subtype getNetworkTypeCode splits into generations.
        return info != null && info.isConnected() && info.getType() == 0;
    }

    /**
     * A null network and a known but disconnected one both give NETWORK_NONE. Connected types
     * other than 0 and 1 give NETWORK_UNKNOWN. This method never returns NETWORK_ETHERNET,
     * NETWORK_OTHER or LEGACY_CODE.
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
            return 0;
        } else if (!info.isConnected()) {
            return 0;
        } else {
            int type = info.getType();
            if (type == 1) {
                return 2;
            } else if (type != 0) {
                return -1;
            } else if (Build.VERSION.SDK_INT >= 29 && info.getSubtype() == 20) {
                return 6;
            } else {
                // 按移动网络子类型归为 2G/3G/4G
                switch (info.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 3;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return 4;
                case 13:
                    return 5;
                // Unlisted subtypes, for example 0 or 16, give NETWORK_UNKNOWN.
                default:
                    return -1;
                }
            }
        }
    }

    /**
     * Type 1 is always fast. For type 0, the subtypes that getNetworkTypeCode counts as NETWORK_3G
     * or NETWORK_4G are fast. The 2G subtypes and every other value, including 20, are not. Any
     * other type is never fast.
     */
    public static boolean isFastNetwork(int type, int subtype) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeII(65543, null, type, subtype);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (type == 1) {
            return true;
        } else if (type == 0) {
            boolean fast = false;
            switch(subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            // The 2G subtypes share the default branch, so they leave fast false.
            default:
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 13:
                fast = true;
            }

            return fast;
        } else {
            return false;
        }
    }
}
