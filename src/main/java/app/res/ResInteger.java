/*
 * Holds a single public static int value and hooks class initialization and construction into the
 * Titan runtime. The static block supplies the interceptor that the constructor later checks in
 * $ic.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResInteger {
    public ResInteger() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * This field is non-final, so users read it at run time and any code may overwrite it.
     */
    public static int status_bar_notification_info_maxnum = 2130771969;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2071492939, "Ldr0/a$l;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // After any interceptor has been stored in $ic, bit 0 of result.flags decides
                // whether invokePostClinit runs; with that bit clear, class init simply ends.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071492939, "Ldr0/a$l;");
                }
            }
        }
    }
}
