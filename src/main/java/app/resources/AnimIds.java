/*
 * Holds no id fields; the constructor alone does work, letting a Titan interceptor in the static
 * $ic take over setup of each new object.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AnimIds {
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public AnimIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      // Flag 3 has bit 1 set, so invokeInitBody runs with this as thisArg; flag 2 skips it.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
