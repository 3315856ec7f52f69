/*
 * Has no ids; each construction checks the static $ic interceptor and, only if it is present and
 * sets bit 1, lets it run the init body.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MipmapIds {
  public static Interceptable $ic;

  /**
   * Being transient, this holder is skipped by Java serialization.
   */
  public transient FieldHolder $fh;

  public MipmapIds() {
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
