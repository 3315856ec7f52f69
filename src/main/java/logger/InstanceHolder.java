/*
 * Holds the single LoggerConfig that LoggerConfig.getInstance returns. It is created in the static
 * initializer, so it is built on the first use of this class and only once.
 */
package logger;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class InstanceHolder {
    public static LoggerConfig INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1073973819, "Lt20/a$b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With bit 1 set, this block skips creating INSTANCE, so it stays null here
                    // and getInstance returns null unless that call is intercepted too.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1073973819, "Lt20/a$b;");
                        break init;
                    }
                }
            }
            INSTANCE = new LoggerConfig(null);
        }
    }
}
