/*
 * Publishes twelve public static int values and passes class initialization and construction
 * through Titan runtime hooks. The static block supplies the interceptor that the constructor
 * later reads from $ic.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResDrawable {
    public ResDrawable() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // When bit 0 of context.flag is set, the interceptor gets this instance through
            // thisArg and runs the constructor body via invokeInitBody, and the constructor then
            // returns without doing anything further.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public static int notification_action_background = 2130771969;
    public static int notification_bg = 2130771969;
    public static int notification_bg_low = 2130771969;
    public static int notification_bg_low_normal = 2130771969;
    public static int notification_bg_low_pressed = 2130771969;
    public static int notification_bg_normal = 2130771969;
    public static int notification_bg_normal_pressed = 2130771969;
    public static int notification_icon_background = 2130771969;
    public static int notification_template_icon_bg = 2130771969;
    public static int notification_template_icon_low_bg = 2130771969;
    public static int notification_tile_bg = 2130771969;
    public static int notify_panel_notification_icon_bg = 2130771969;
    public static Interceptable $ic;
    /**
     * $fh is a per-instance transient field, so Java serialization skips it; nothing in this class
     * reads or writes it.
     */
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2071492815, "Ldr0/a$h;");
            // A null result from invokeClinit leaves $ic null and skips the post-init call, so
            // class init ends with just the field values.
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071492815, "Ldr0/a$h;");
                }
            }
        }
    }
}
