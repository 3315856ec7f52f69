/*
 * Holds a Service that is created as a DefaultService when the class is initialized and handed out
 * by getInstance. Both the static initializer and getInstance first check Titan interception
 * hooks, which can skip creation or replace the returned value.
 */
package app.adjust;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ServiceHolder {
    public static Service instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix interception of the static initializer
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2005778623, "Lws/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 means the interceptor handled initialization, so the assignment below
                    // is skipped and instance keeps its current value, which is null by default.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2005778623, "Lws/a;");
                        break init;
                    }
                }
            }
            instance = new DefaultService();
        }
    }

    /**
     * A non-null interceptor result wins, and a null result falls through to the static instance,
     * which can itself be null if initialization was skipped.
     */
    public static final Service getInstance() {
        // Titan hotfix interception
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (Service) result.objValue;
            }
        }
        return instance;
    }
}
