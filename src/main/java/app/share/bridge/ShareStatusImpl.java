/*
 * Fallback ShareStatus that answers only through a Titan interceptor in the static $ic; otherwise
 * it reports disabled and returns a null name.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareStatusImpl implements ShareStatus {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public ShareStatusImpl() {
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
   public boolean isEnabled() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         // Each getter sends its own constant and this, and only a non-null result overrides the
         // default.
         InterceptResult result = interceptable.invokeV(1048576, this);
         if (result != null) {
            return result.booleanValue;
         }
      }
      return false;
   }

   @Override
   public String getName() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048577, this);
         if (result != null) {
            return (String) result.objValue;
         }
      }
      // Callers must handle a null name whenever no interceptor answers.
      return null;
   }
}
