/*
 * Declares seven public static int values and lets Titan runtime hooks intercept class
 * initialization and instance construction. The two hooks share the interceptor through the static
 * $ic field.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResStyle {
    public ResStyle() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The context from newInitContext carries the interceptor's answer back in its flag
            // field, which is read right after this call.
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
     * Every field starts with the same value. None is final, so callers read the live value and a
     * reassignment anywhere is seen by all readers.
     */
    public static int TextAppearance_Compat_Notification = 2130771969;
    public static int TextAppearance_Compat_Notification_Info = 2130771969;
    public static int TextAppearance_Compat_Notification_Line2 = 2130771969;
    public static int TextAppearance_Compat_Notification_Time = 2130771969;
    public static int TextAppearance_Compat_Notification_Title = 2130771969;
    public static int Widget_Compat_NotificationActionContainer = 2130771969;
    public static int Widget_Compat_NotificationActionText = 2130771969;
    public static Interceptable $ic;
    /**
     * $fh is transient, so Java serialization skips it; this class does not read or write it.
     */
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // With no class-init interceptor stored, this block does nothing and the fields keep the
        // values set above.
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2071493187, "Ldr0/a$t;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071493187, "Ldr0/a$t;");
                }
            }
        }
    }
}
