/*
 * Keeps public static int id fields for drawables together with Titan hooks: a static block that
 * can install a class-wide interceptor and a constructor that defers to it. The interceptor found
 * during class setup is the one later constructors see, unless $ic is reassigned, since the class
 * is fully initialized before any instance is created.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DrawableIds {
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

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      // invokeClinit runs after every field initializer above, so the id fields already hold their
      // values when it is called.
      InterceptResult result = interceptable.invokeClinit(-912988498, "Lmz0/a$h;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988498, "Lmz0/a$h;");
        }
      }
    }
  }

  public DrawableIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      // Only bit 1 of the flag is tested, so flag 1 and flag 3 both lead to invokeInitBody.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
