/*
 * Holds the process-wide ContextAction that callers reach through getAction. The static
 * initializer fills the field from GlobalContextHolder unless the Titan class-init interceptor
 * claims initialization. getAction first lets the method interceptor in $ic supply the value, then
 * falls back to the field, and then to ContextAction.DEFAULT.
 */
package app.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import tv.GlobalContextHolder;

public final class ContextActionHolder {

    /**
     * May still be null after class initialization; getAction replaces null with the default on
     * first use.
     */
    public static ContextAction action;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1717969593, "Lsv/d$b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // With bit 1 of the flags set, the interceptor performs initialization itself, so
                // the field is not assigned here.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1717969593, "Lsv/d$b;");
                } else {
                    action = GlobalContextHolder.getContextAction();
                }
            } else {
                action = GlobalContextHolder.getContextAction();
            }
        } else {
            action = GlobalContextHolder.getContextAction();
        }
    }

    public static ContextAction getAction() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Any non-null result is returned as is, even when its objValue is null, and the field
            // is never consulted.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (ContextAction) result.objValue;
            }
        }
        if (action == null) {
            action = ContextAction.DEFAULT;
        }
        return action;
    }
}
