package app.chat2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.config.ServerHostConfig;

/**
 * Exposes the server host as captured when the class is initialized.
 */
public final class Defaults {
    public static String serverHost;
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1862094572, "Ljg0/w;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1862094572, "Ljg0/w;");
                        break init;
                    }
                }
            }
            // The host is read only once, here, so later changes in ServerHostConfig are not seen
            // through serverHost. If the interceptor handles setup with bit 1, the value stays
            // null.
            serverHost = ServerHostConfig.INSTANCE.getServerHost();
        }
    }
}
