/*
 * Wraps the device-info manager so each query returns a plain string. The result is the reported
 * ID, an empty string, the "-1004" string, or the marker "no_device_sdk" when the manager is
 * missing or the call throws. Each getter delegates to a query method, which lets an interceptor
 * answer first and then checks availability. It then calls the manager with "sso" and the caller
 * and unpacks the result through extractDeviceId. Availability is probed once and remembered in
 * sdkState.
 */
package device.identity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.common.security.DeviceIdBag;
import com.baidu.searchbox.common.security.DeviceInfoManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class DeviceInfoSdkBridge {
    // 0 = not checked yet, 1 = SDK missing, 2 = SDK available
    public static int sdkState = 0;
    // Titan hot-fix interceptor; when set it may take over the call.
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The static initialiser lets a class-init interceptor install this class's interceptor
        // and run a post-init hook when bit 1 of the flags is set.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(944846727, "Lgf0/a$a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(944846727, "Lgf0/a$a;");
                }
            }
        }
    }

    public static String getAndroidId(Context ctx, String caller) {
        // Thin delegate; the interceptor check and error handling live in queryAndroidId.
        return queryAndroidId(ctx, caller);
    }

    public static String queryAndroidId(Context ctx, String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65543, null, ctx, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            if (!isSdkAvailable()) return "no_device_sdk";
            return extractDeviceId(DeviceInfoManager.INSTANCE.getAndroidId(ctx, "sso", caller));
        } catch (Throwable t) {
            // Any failure, including one thrown by the manager call itself, reports the marker so
            // callers use their own fallback.
            return "no_device_sdk";
        }
    }

    public static String getModel(String caller) {
        return queryModel(caller);
    }

    public static String queryModel(String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65546, null, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            if (!isSdkAvailable()) return "no_device_sdk";
            // Same flow as the Android ID query, but the manager's model lookup takes no Context.
            return extractDeviceId(DeviceInfoManager.INSTANCE.getModel("sso", caller));
        } catch (Throwable t) {
            return "no_device_sdk";
        }
    }

    public static String getManufacturer(String caller) {
        return queryManufacturer(caller);
    }

    public static String queryManufacturer(String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65544, null, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            if (!isSdkAvailable()) return "no_device_sdk";
            return extractDeviceId(DeviceInfoManager.INSTANCE.getManufacturer("sso", caller));
        } catch (Throwable t) {
            return "no_device_sdk";
        }
    }

    public static String getOperator(Context ctx, String caller) {
        return queryOperator(ctx, caller);
    }

    public static String queryOperator(Context ctx, String caller) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65545, null, ctx, caller);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        try {
            if (!isSdkAvailable()) return "no_device_sdk";
            // Only the operator query passes the extra true argument to the manager.
            return extractDeviceId(DeviceInfoManager.INSTANCE.getOperator(ctx, "sso", caller, true));
        } catch (Throwable t) {
            return "no_device_sdk";
        }
    }

    public static boolean isSdkAvailable() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The probe runs only while the state is unknown. Once set to 1 or 2 the answer is fixed
        // for the process, so a failed probe is never retried.
        if (sdkState == 0) {
            try {
                // Referencing INSTANCE can throw, for example when the class cannot be loaded; the
                // catch below records that as missing.
                sdkState = DeviceInfoManager.INSTANCE != null ? 2 : 1;
            } catch (Throwable t) {
                sdkState = 1;
            }
        }
        return sdkState == 2;
    }

    public static String extractDeviceId(DeviceIdBag bag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, null, bag);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // A null bag gives an empty string, not the marker, so callers return it instead of
        // falling back.
        if (bag == null) return "";
        // Error code 3 is checked before the ID, so it yields the "-1004" string even when an ID
        // is present.
        if (bag.errorCode == 3) return String.valueOf(-1004);
        if (!TextUtils.isEmpty(bag.deviceId)) return bag.deviceId;
        // A null or empty ID collapses to an empty string.
        return "";
    }

}
