/*
 * A concrete LayoutAdapterRegistry with no behavior of its own. Its constructor runs the
 * superclass constructor first. If an interceptor is installed and sets flag bit 1, the runtime
 * then runs a replacement init body on this object.
 */
package app.dispatch;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class DefaultDispatcher extends LayoutAdapterRegistry {
  // hotfix interceptor installed by the Titan runtime
  public static Interceptable $ic;
  public transient FieldHolder $fh;

  public DefaultDispatcher() {
    super();
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
      }
    }
  }
}
