/*
 * Empty id holder whose constructor can delegate setup to the static Titan interceptor $ic.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class RawIds {
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public RawIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      // Only bit 1 matters: flag 1 or 3 runs invokeInitBody with this as thisArg, while 0 or 2
      // lets the constructor end plainly.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
