/*
 * Holds twelve public static int values and routes both class initialization and construction
 * through Titan runtime hooks. The static block runs once, after the field initializers above it.
 * It asks the class-init interceptor for a result and keeps any interceptor it returns in $ic.
 * Each constructor call then reads that $ic, so a patch installed during class init can take over
 * creating instances.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResAttr {
    public ResAttr() {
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
     * All twelve fields start with the same value. Because they are static but not final, callers
     * read the current value at run time rather than a compile-time constant, and any code may
     * reassign them.
     */
    public static int alpha = 2130771969;
    public static int font = 2130771969;
    public static int fontProviderAuthority = 2130771969;
    public static int fontProviderCerts = 2130771969;
    public static int fontProviderFetchStrategy = 2130771969;
    public static int fontProviderFetchTimeout = 2130771969;
    public static int fontProviderPackage = 2130771969;
    public static int fontProviderQuery = 2130771969;
    public static int fontStyle = 2130771969;
    public static int fontVariationSettings = 2130771969;
    public static int fontWeight = 2130771969;
    public static int ttcIndex = 2130771969;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2071492691, "Ldr0/a$d;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071492691, "Ldr0/a$d;");
                }
            }
        }
    }
}
