/*
 * Empty of ids; constructing it does nothing unless the static $ic interceptor is set, in which
 * case the interceptor may run the init body.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BoolIds {
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public BoolIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      // When bit 1 is clear, for example with flag 0 or 2, the constructor finishes without
      // calling invokeInitBody.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
