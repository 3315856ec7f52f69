/*
 * Exposes four public static int values and lets Titan runtime hooks intercept both class
 * initialization and construction. Class init may store an interceptor in $ic, which the
 * no-argument constructor then checks on every call.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResColor {
    public ResColor() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 0 of the flag left by invokeUnInit decides the path. When it is set, the
            // interceptor runs the constructor body with this instance and the constructor
            // returns; when it is clear, construction finishes with nothing else done.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public static int androidx_core_ripple_material_light = 2130771969;
    public static int androidx_core_secondary_text_default_material_light = 2130771969;
    public static int notification_action_color_filter = 2130771969;
    public static int notification_icon_bg_color = 2130771969;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2071492753, "Ldr0/a$f;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // invokePostClinit runs only when bit 0 of result.flags is set, and it gets the
                // same number and string as invokeClinit above.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071492753, "Ldr0/a$f;");
                }
            }
        }
    }
}
