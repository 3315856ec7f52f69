/*
 * Keeps the process-wide AppHost and hands it out through getHost. The host is a DefaultAppHost
 * from class initialization onward.
 */
package storage;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;


public class AppHolder {
    /**
     * Public and non-final, so any code may swap in another AppHost. getHost returns whatever is
     * stored at the time of the call.
     */
    public static AppHost host;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2015103175, "Lmp/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The patched initializer replaces the original one
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2015103175, "Lmp/b;");
                        break initialize;
                    }
                }
            }
            // Skipped when the class-init result has flag bit 1 set.
            host = new DefaultAppHost();
        }
    }

    public static final AppHost getHost() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (AppHost) result.objValue;
            }
        }
        // Without an interceptor result, callers get the stored host as-is. No host is created
        // lazily here, so it reflects the static block or a later assignment.
        return host;
    }
}
