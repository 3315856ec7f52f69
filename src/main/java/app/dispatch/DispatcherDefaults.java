/*
 * Holds the process-wide DefaultDispatcher in DEFAULT, which is built once when the class is first
 * initialized. When a Titan class-init interceptor is installed, it is consulted first and may
 * give this class its own method interceptor in $ic.
 */
package app.dispatch;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class DispatcherDefaults {
    public static DefaultDispatcher DEFAULT;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hotfix may take over static initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2015400961, "Lmf/f;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Flag bit 1 means the interceptor did the initialization itself: the
                    // post-init hook runs, the assignment below is skipped, and DEFAULT stays null
                    // unless the interceptor set it.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2015400961, "Lmf/f;");
                        break initialize;
                    }
                }
            }
            DEFAULT = new DefaultDispatcher();
        }
    }
}
