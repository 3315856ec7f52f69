/*
 * Fallback ShareText that acts only through a Titan interceptor in the static $ic. Without it,
 * getText returns an empty string and share does nothing.
 */
package app.share.bridge;

import com.baidu.searchbox.socialshare.baidu.bdshare.BDShareEntryActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareTextImpl implements ShareText {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public ShareTextImpl() {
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
   public String getText() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048576, this);
         if (result != null) {
            return (String) result.objValue;
         }
      }
      // An empty string rather than null, so callers can use the text without a null check.
      return "";
   }

   @Override
   public void share(BDShareEntryActivity activity) {
      Interceptable interceptable = $ic;
      // Both branches return; the activity is only forwarded.
      if (interceptable == null || interceptable.invokeL(1048577, this, activity) == null) {
         return;
      }
   }
}
