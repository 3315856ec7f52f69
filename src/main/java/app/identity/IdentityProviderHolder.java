/*
 * Lazily creates one IdentityProvider and shares it with all callers; a non-null interceptor
 * result replaces that shared instance for the call.
 */
package app.identity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class IdentityProviderHolder {
    public static Interceptable $ic;
    public static volatile IdentityProvider instance;
    public transient FieldHolder $fh;

    public static IdentityProvider getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (IdentityProvider) result.objValue;
            }
        }
        IdentityProvider provider;
        // Locking on every call, rather than checking the field first, keeps creation to a single
        // instance even under races, at the cost of synchronising each lookup.
        synchronized (IdentityProviderHolder.class) {
            if (instance == null) {
                instance = new IdentityProvider();
            }
            provider = instance;
        }
        return provider;
    }
}
