/*
 * Holds one public static int string id field, plus the Titan static block and constructor that
 * can hand class and instance setup to an interceptor.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class StringIds {
  public static int status_bar_notification_info_overflow = 2130771969;

  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      InterceptResult result = interceptable.invokeClinit(-912988157, "Lmz0/a$s;");
      // When the result is null neither an interceptor nor the post-clinit call is used, and $ic
      // keeps its default null.
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988157, "Lmz0/a$s;");
        }
      }
    }
  }

  public StringIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      // For flag 3, 3 & 1 = 1, so this becomes thisArg and invokeInitBody runs before the return.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
