/*
 * Carries no ids and only wires its constructor to an optional Titan interceptor held in the
 * static $ic.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FractionIds {
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public FractionIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0) {
        int i = flag & 2;
        // thisArg is filled in only after invokeUnInit has returned and bit 1 is seen, then
        // reaches invokeInitBody through the same context.
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
  }
}
