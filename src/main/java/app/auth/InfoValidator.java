/*
 * Checks that an AppIdentity is complete before use, and returns the interceptor's boolean instead
 * when a hotfix handles the call.
 */
package app.auth;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class InfoValidator {
   // hotfix interceptor installed by the Titan runtime
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public static final boolean isValid(AppIdentity appIdentity) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         // A non-null result short-circuits validation and returns its booleanValue.
         InterceptResult result = interceptable.invokeL(65536, null, appIdentity);
         if (result != null) {
            return result.booleanValue;
         }
      }
      // all text fields must be non-empty and the identity type within [0, 3)
      if (appIdentity != null && appIdentity.appId != null && appIdentity.appId.length() != 0 && appIdentity.appName != null && appIdentity.appName.length() != 0 && appIdentity.packageName != null && appIdentity.packageName.length() != 0 && appIdentity.identityType >= 0 && appIdentity.identityType < 3 && appIdentity.signature != null && appIdentity.signature.length() != 0) {
         // The checks run left to right, so a null identity returns false without an exception.
         // For example, identityType 2 with non-empty appId, appName, packageName and signature
         // passes. identityType 3 fails, and so does an empty signature.
         return true;
      } else {
         return false;
      }
   }
}
