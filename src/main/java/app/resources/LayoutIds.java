/*
 * Holds public static int layout id fields and Titan hooks: class setup may store an interceptor
 * in $ic, and each construction then lets that interceptor run the init body if it asks to via bit
 * 1 of the context flag.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LayoutIds {
  public static int custom_dialog = 2130771969;

  public static int notification_action = 2130771969;

  public static int notification_action_tombstone = 2130771969;

  public static int notification_template_custom_big = 2130771969;

  public static int notification_template_icon_group = 2130771969;

  public static int notification_template_part_chronometer = 2130771969;

  public static int notification_template_part_time = 2130771969;

  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    // ClassClinitInterceptorStorage.$ic is read once at class setup; if it is null, the block does
    // nothing and $ic stays null.
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      InterceptResult result = interceptable.invokeClinit(-912988312, "Lmz0/a$n;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        // An interceptor is kept even if the flags then skip invokePostClinit, as the two checks
        // are independent.
        if (interceptor != null) {
          $ic = interceptor;
        }
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988312, "Lmz0/a$n;");
        }
      }
    }
  }

  public LayoutIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      // Flag 2 fails this test and the constructor ends with no further Titan call.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
