/*
 * Keeps the single shared ShareCallbacksImpl, constructed with a null argument at class load.
 * Static initialization first offers the class to the class-init interceptor and stores any
 * returned interceptor in $ic. When the returned flags have bit 1 set, the post-clinit hook runs
 * and no instance is built, leaving instance null for every reader.
 */
package app.auth;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ShareCallbacksHolder {
   public static final ShareCallbacksImpl instance;
   // hotfix interceptor installed by the Titan runtime
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   static {
      ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
      boolean postClinit = false;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeClinit(-2008817212, "Ltj/d;");
         if (result != null) {
            Interceptable interceptor = result.interceptor;
            if (interceptor != null) {
               $ic = interceptor;
            }
            if ((result.flags & 1) != 0) {
               interceptable.invokePostClinit(-2008817212, "Ltj/d;");
               postClinit = true;
            }
         }
      }
      // the default instance is only created when no post-clinit hook ran
      instance = postClinit ? null : new ShareCallbacksImpl(null);
   }
}
