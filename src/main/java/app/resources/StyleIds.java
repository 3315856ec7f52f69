/*
 * Holds public static int style id fields and the Titan hooks used by these id classes: the static
 * block may set $ic, and the constructor then routes setup through it.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class StyleIds {
  /**
   * Fields are ordinary mutable statics initialized in declaration order before the static block
   * runs; changing one at run time is visible to all code reading it.
   */
  public static int TextAppearance_Compat_Notification = 2130771969;

  public static int TextAppearance_Compat_Notification_Info = 2130771969;

  public static int TextAppearance_Compat_Notification_Line2 = 2130771969;

  public static int TextAppearance_Compat_Notification_Time = 2130771969;

  public static int TextAppearance_Compat_Notification_Title = 2130771969;

  public static int Widget_Compat_NotificationActionContainer = 2130771969;

  public static int Widget_Compat_NotificationActionText = 2130771969;

  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      // The same id and descriptor are repeated in invokePostClinit below, so editing one means
      // editing both.
      InterceptResult result = interceptable.invokeClinit(-912988126, "Lmz0/a$t;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988126, "Lmz0/a$t;");
        }
      }
    }
  }

  public StyleIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      // Bit 1 decides: flag 1 runs invokeInitBody with this as thisArg, flag 0 lets the
      // constructor complete normally.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
