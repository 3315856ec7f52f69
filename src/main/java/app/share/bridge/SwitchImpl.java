/*
 * Fallback SwitchProvider whose getSwitch answers only through a Titan interceptor in the static
 * $ic.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SwitchImpl implements SwitchProvider {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public SwitchImpl() {
      // Titan hot-fix hook: a patch may take over construction
      Interceptable interceptable = $ic;
      // invokeInitBody runs with this as receiver only when bit 1 of the context flag is set;
      // otherwise construction does nothing.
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

   @Override
   public boolean getSwitch(String key, boolean value) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         // key and value go to invokeLZ with this. The passed value is not the fallback, so with
         // no answer the result is false even when value is true.
         InterceptResult result = interceptable.invokeLZ(1048576, this, key, value);
         if (result != null) {
            return result.booleanValue;
         }
      }
      return false;
   }
}
