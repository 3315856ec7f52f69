/*
 * Serves one shared ShareText. During class initialization, a registered Titan class-init
 * interceptor may install a method interceptor in $ic, and it decides whether
 * ShareFactory.createShareText runs. getInstance answers from $ic first and from delegate after
 * that.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ShareTextHolder {
   public static ShareText delegate;
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   static {
      ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeClinit(756365412, "Ldb0/b$b;");
         if (result != null) {
            Interceptable interceptor = result.interceptor;
            if (interceptor != null) {
               $ic = interceptor;
            }
            // Bit 1 of flags picks the post-init hook instead of the factory and leaves delegate
            // null. Flags 3 gives 3 & 1 = 1 and skips the factory; flags 2 gives 0 and calls it.
            if ((result.flags & 1) != 0) {
               interceptable.invokePostClinit(756365412, "Ldb0/b$b;");
            } else {
               delegate = ShareFactory.createShareText();
            }
         } else {
            delegate = ShareFactory.createShareText();
         }
      } else {
         delegate = ShareFactory.createShareText();
      }
   }

   public static ShareText getInstance() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(65537, null);
         if (result != null) {
            return (ShareText) result.objValue;
         }
      }
      // A null delegate, from a skipped factory call or a null factory result, is replaced once by
      // DEFAULT and kept.
      if (delegate == null) {
         delegate = ShareText.DEFAULT;
      }
      return delegate;
   }
}
