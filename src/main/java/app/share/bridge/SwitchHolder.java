/*
 * Serves one shared SwitchProvider. A registered class-init interceptor may install a method
 * interceptor in $ic and decides whether ShareFactory.createSwitch runs. getInstance answers from
 * $ic first and from delegate after that.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class SwitchHolder {
   public static SwitchProvider delegate;
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   static {
      // Titan hot-fix hook: a patch may take over class initialization
      ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeClinit(756335621, "Ldb0/a$b;");
         if (result != null) {
            Interceptable interceptor = result.interceptor;
            if (interceptor != null) {
               $ic = interceptor;
            }
            // Bit 1 of flags picks the post-init hook instead of the factory and leaves delegate
            // null. Flags 3 gives 3 & 1 = 1 and skips the factory; flags 2 gives 0 and calls it.
            if ((result.flags & 1) != 0) {
               interceptable.invokePostClinit(756335621, "Ldb0/a$b;");
            } else {
               delegate = ShareFactory.createSwitch();
            }
         } else {
            delegate = ShareFactory.createSwitch();
         }
      } else {
         delegate = ShareFactory.createSwitch();
      }
   }

   public static SwitchProvider getInstance() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(65537, null);
         if (result != null) {
            return (SwitchProvider) result.objValue;
         }
      }
      // A null delegate, from a skipped factory call or a null factory result, is replaced once by
      // DEFAULT and kept.
      if (delegate == null) {
         delegate = SwitchProvider.DEFAULT;
      }
      return delegate;
   }
}
