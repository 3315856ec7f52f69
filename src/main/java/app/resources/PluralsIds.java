/*
 * Declares no id fields and a constructor that passes setup to the Titan interceptor in $ic when
 * that static field has been set.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PluralsIds {
  /**
   * No static block in this class assigns it, so it remains null and the constructor does nothing,
   * unless code elsewhere sets it.
   */
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public PluralsIds() {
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
