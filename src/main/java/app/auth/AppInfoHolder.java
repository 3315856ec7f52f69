/*
 * Hands out the AppInfo implementation through getAppInfo. It returns the interceptor's object
 * when a hotfix handles the call, and otherwise the ServiceLocator singleton. Static
 * initialization installs any interceptor into $ic before the shared instance is built, so the
 * constructor already sees it. AppIdHolder.getAppId reads its app id through this lookup.
 */
package app.auth;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.character.share.ServiceLocator;
import kotlin.jvm.JvmStatic;

public final class AppInfoHolder {

   public static final AppInfoHolder instance;
   // hotfix interceptor installed by the Titan runtime
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   static {
      ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
      boolean postClinit = false;
      if (interceptable != null) {
         // This is the same class-init handshake as the other holders: a returned interceptor
         // replaces $ic, and flag bit 1 runs the post-clinit hook instead of building the default
         // instance.
         InterceptResult result = interceptable.invokeClinit(-2033103416, "Ltj/b$b;");
         if (result != null) {
            Interceptable interceptor = result.interceptor;
            if (interceptor != null) {
               $ic = interceptor;
            }
            if ((result.flags & 1) != 0) {
               interceptable.invokePostClinit(-2033103416, "Ltj/b$b;");
               postClinit = true;
            }
         }
      }
      // the default instance is only created when no post-clinit hook ran
      instance = postClinit ? null : new AppInfoHolder();
   }

   public AppInfoHolder() {
      super();
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InitContext context = TitanRuntime.newInitContext();
         interceptable.invokeUnInit(65537, context);
         int flag = context.flag;
         if ((flag & 1) != 0) {
            int i = flag & 2;
            context.thisArg = this;
            interceptable.invokeInitBody(65537, context);
            return;
         }
      }
   }

   @JvmStatic
   public static final AppInfo getAppInfo() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         // The method is static, so the receiver passed to the interceptor is null. A non-null
         // result's object value is cast to AppInfo.
         InterceptResult result = interceptable.invokeV(65538, null);
         if (result != null) {
            return (AppInfo) result.objValue;
         }
      }
      // ServiceLocator.getInstance's result must be assignable to AppInfo for this to compile, so
      // the locator's singleton is the app-info source whenever no hotfix applies.
      return ServiceLocator.getInstance();
   }
}
