/*
 * Reads device identifiers and descriptors through static methods that each offer the call to an
 * installed interceptor first. Most then ask the device-info bridge and fall back to platform APIs
 * when it returns the marker "no_device_sdk". Several reads are gated by an app configuration
 * switch. The Android ID is cached in a static field and the manufacturer code is cached in the
 * app configuration. Most methods catch any Throwable, log it and return an empty or default
 * string.
 */
package device.identity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import lf0.AppLog;
import ye0.AppConfig;

public class DeviceIdentifiers {
    /**
     * Process-wide cache for the Android ID. It starts empty and holds an empty string when the
     * platform returns none. It is returned as-is when the configuration switch is off.
     */
    public static String cachedAndroidId = "";
    // Titan hot-fix interceptor; when set it may take over the call.
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The static initialiser lets a class-init interceptor supply this class's interceptor. It
        // also runs a post-init hook when bit 1 of the result flags is set.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1775282916, "Lgf0/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1775282916, "Lgf0/a;");
                }
            }
        }
    }

    public static String getCuid(Context ctx) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, ctx);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            // With the configuration switch off, no identifier is read and an empty string is
            // returned.
            if (!AppConfig.getInstance(ctx).isEnabled()) return "";
            return DeviceId.getCUID(ctx);
        } catch (Throwable t) {
            AppLog.logThrowable(t);
            return "";
        }
    }

    public static String getAndroidIdWithFallback(Context ctx, String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65538, null, ctx, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            String fromSdk = DeviceInfoSdkBridge.getAndroidId(ctx, caller);
            // Any bridge answer other than the marker, including an empty string, is returned
            // directly without touching the cache.
            if (!"no_device_sdk".equals(fromSdk)) return fromSdk;

            if (!AppConfig.getInstance(ctx).isEnabled()) return cachedAndroidId;
            // A non-empty cached ID is reused; an empty cache means the secure setting is read
            // again on the next call.
            if (!TextUtils.isEmpty(cachedAndroidId)) return cachedAndroidId;
            // When AppLog.isReadAllowed is false, an empty string is returned and the cache is
            // left unchanged.
            if (!AppLog.isReadAllowed(ctx)) return "";
            cachedAndroidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            // A null setting is stored as an empty string, so the cache never holds null.
            if (TextUtils.isEmpty(cachedAndroidId)) cachedAndroidId = "";
        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }
        // After a caught exception, whatever the cache currently holds is returned, possibly an
        // empty string.
        return cachedAndroidId;
    }

    public static String getManufacturerCode(Context ctx) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65539, null, ctx);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        String cached = AppConfig.getInstance(ctx).getManufacturerCode();
        // A code already stored in the app configuration wins, so classification happens only
        // while nothing non-empty is stored.
        if (!TextUtils.isEmpty(cached)) return cached;

        // With the switch off, "0" is returned without being stored.
        if (!AppConfig.getInstance(ctx).isEnabled()) return "0";

        String code = "0";
        String mfr = Build.MANUFACTURER;
        // Eight manufacturer names are matched ignoring case to codes "1" to "8", so an
        // all-uppercase spelling of the eighth name still yields "8". Any other name keeps "0",
        // which is stored as well.
        if (mfr.equalsIgnoreCase("HUAWEI")) code = "1";
        else if (mfr.equalsIgnoreCase("Xiaomi")) code = "2";
        else if (mfr.equalsIgnoreCase("oppo")) code = "3";
        else if (mfr.equalsIgnoreCase("vivo")) code = "4";
        else if (mfr.equalsIgnoreCase("realme")) code = "5";
        else if (mfr.equalsIgnoreCase("honor")) code = "6";
        else if (mfr.equalsIgnoreCase("OnePlus")) code = "7";
        else if (mfr.equalsIgnoreCase("samsung")) code = "8";

        AppConfig.getInstance(ctx).setManufacturerCode(code);
        return code;
    }

    public static String getManufacturerName(Context ctx, String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65540, null, ctx, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            String fromSdk = DeviceInfoSdkBridge.getManufacturer(caller);
            // Falls back to Build.MANUFACTURER with no configuration check; the empty return after
            // the catch is reached only when something throws.
            if (!"no_device_sdk".equals(fromSdk)) return fromSdk;
            return Build.MANUFACTURER;
        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }
        return "";
    }

    public static String getDeviceModel(Context ctx, String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65541, null, ctx, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            String fromSdk = DeviceInfoSdkBridge.getModel(caller);
            // Same pattern as the manufacturer lookup, with Build.MODEL as the platform fallback.
            if (!"no_device_sdk".equals(fromSdk)) return fromSdk;
            return Build.MODEL;
        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }
        return "";
    }

    public static String getSimOperatorName(Context ctx, String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65542, null, ctx, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            String fromSdk = DeviceInfoSdkBridge.getOperator(ctx, caller);
            if (!"no_device_sdk".equals(fromSdk)) return fromSdk;

            try {
                // The inner try returns the "-1003" string when the switch check or telephony
                // lookup throws, or when no telephony service is returned. The outer catch logs
                // failures from the bridge call.
                if (!AppConfig.getInstance(ctx).isEnabled()) return "";
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) return tm.getSimOperator();
            } catch (Throwable ignored) {
                return String.valueOf(-1003);
            }
            return String.valueOf(-1003);

        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }
        return "";
    }

}
