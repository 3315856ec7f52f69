/*
 * Declares twenty-two public static int values and wraps class initialization and construction in
 * Titan runtime hooks. The field initializers run first, then the static block, which may install
 * an interceptor in $ic. Every later constructor call checks $ic, so instances created after class
 * init see whatever that step left there.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResDimen {
    public ResDimen() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        // With no interceptor installed, the constructor does nothing beyond the implicit super
        // call.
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
     * Every field here holds the same starting value, so code that must tell two entries apart has
     * to go by field, not by value. The fields are non-final, so their values are read at run time
     * and any caller can change them.
     */
    public static int compat_button_inset_horizontal_material = 2130771969;
    public static int compat_button_inset_vertical_material = 2130771969;
    public static int compat_button_padding_horizontal_material = 2130771969;
    public static int compat_button_padding_vertical_material = 2130771969;
    public static int compat_control_corner_material = 2130771969;
    public static int compat_notification_large_icon_max_height = 2130771969;
    public static int compat_notification_large_icon_max_width = 2130771969;
    public static int notification_action_icon_size = 2130771969;
    public static int notification_action_text_size = 2130771969;
    public static int notification_big_circle_margin = 2130771969;
    public static int notification_content_margin_start = 2130771969;
    public static int notification_large_icon_height = 2130771969;
    public static int notification_large_icon_width = 2130771969;
    public static int notification_main_column_padding_top = 2130771969;
    public static int notification_media_narrow_margin = 2130771969;
    public static int notification_right_icon_size = 2130771969;
    public static int notification_right_side_padding_top = 2130771969;
    public static int notification_small_icon_background_padding = 2130771969;
    public static int notification_small_icon_size_as_large = 2130771969;
    public static int notification_subtext_size = 2130771969;
    public static int notification_top_pad = 2130771969;
    public static int notification_top_pad_large_text = 2130771969;
    /**
     * Within this class, $ic is written only by the static block below, and only when the
     * class-init result carries a non-null interceptor; otherwise it stays null.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // ClassClinitInterceptorStorage.$ic is read once here. When it is null, the class
        // initializes with the field values above and no hook.
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2071492784, "Ldr0/a$g;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071492784, "Ldr0/a$g;");
                }
            }
        }
    }
}
