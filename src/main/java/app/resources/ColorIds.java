/*
 * Holds public static int id fields for colours, plus a static block that may fetch a Titan
 * interceptor into $ic and a constructor that routes setup through that interceptor when present.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ColorIds {
  public static int androidx_core_ripple_material_light = 2130771969;

  public static int androidx_core_secondary_text_default_material_light = 2130771969;

  public static int notification_action_color_filter = 2130771969;

  public static int notification_icon_bg_color = 2130771969;

  /**
   * Null by default; set by the static block only when the clinit result carries a non-null
   * interceptor, and read by each constructor call.
   */
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      InterceptResult result = interceptable.invokeClinit(-912988560, "Lmz0/a$f;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        // Flags 1 or 3 give a non-zero test and run invokePostClinit with the same id and
        // descriptor; flags 0 or 2 skip it.
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988560, "Lmz0/a$f;");
        }
      }
    }
  }

  public ColorIds() {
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
}
