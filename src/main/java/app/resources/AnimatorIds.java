/*
 * Declares nothing but the Titan hook fields, and its constructor routes setup through $ic
 * whenever that static interceptor is non-null.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AnimatorIds {
  /**
   * No static block assigns this here, so it stays null and construction does nothing, unless
   * other code sets it.
   */
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public AnimatorIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
