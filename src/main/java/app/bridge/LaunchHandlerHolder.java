package app.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import tv.GlobalContextHolder;

/**
 * Provides the process-wide LaunchHandler. Its static initializer reads the handler from
 * GlobalContextHolder unless the Titan class-init interceptor asks to handle initialization itself
 * through bit 1 of its flags. getHandler prefers a value from the method interceptor, then the
 * stored field, and lastly LaunchHandler.DEFAULT, caching it.
 */
public final class LaunchHandlerHolder {

    /**
     * Null when initialization was delegated or GlobalContextHolder supplied nothing; getHandler
     * fills it lazily.
     */
    public static LaunchHandler handler;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1717880220, "Lsv/a$b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // This branch skips the GlobalContextHolder lookup entirely.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1717880220, "Lsv/a$b;");
                } else {
                    handler = GlobalContextHolder.getLaunchHandler();
                }
            } else {
                handler = GlobalContextHolder.getLaunchHandler();
            }
        } else {
            handler = GlobalContextHolder.getLaunchHandler();
        }
    }

    public static LaunchHandler getHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result wins outright and leaves the field unchanged.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (LaunchHandler) result.objValue;
            }
        }
        if (handler == null) {
            handler = LaunchHandler.DEFAULT;
        }
        return handler;
    }
}
