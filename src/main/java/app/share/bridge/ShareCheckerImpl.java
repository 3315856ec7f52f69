/*
 * Fallback ShareChecker that refuses sharing unless a Titan interceptor in the static $ic answers.
 * canShare passes its own constant, this and all four arguments.
 */
package app.share.bridge;

import android.content.Context;

import com.baidu.searchbox.socialshare.ShareTarget;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareCheckerImpl implements ShareChecker {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public ShareCheckerImpl() {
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
   public boolean canShare(Context context, String name, String className, ShareTarget target) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeLLLL(1048576, this, context, name, className, target);
         if (result != null) {
            return result.booleanValue;
         }
      }
      // No interceptor or a null result means false, so while $ic is unset every canShare call
      // denies.
      return false;
   }
}
