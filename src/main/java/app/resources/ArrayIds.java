/*
 * Class with no id fields whose constructor consults the static Titan interceptor $ic and lets it
 * run the init body when asked.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ArrayIds {
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public ArrayIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      // Only bit 1 of the flag written by invokeUnInit is tested; for example, flag 1 runs
      // invokeInitBody and flag 0 does not.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
