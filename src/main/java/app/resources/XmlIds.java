/*
 * Holds no id fields; constructing it consults the static Titan interceptor $ic, which can take
 * over the init body by setting bit 1 of the flag.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class XmlIds {
  /**
   * Defaults to null, since nothing in this class assigns it; while null the constructor skips all
   * Titan calls.
   */
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  public XmlIds() {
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
