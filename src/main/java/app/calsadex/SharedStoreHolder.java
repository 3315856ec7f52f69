/*
 * Holds one TimeStamp created during class initialization and hands it out through getStore.
 * getStore lets the static interceptor supply a different object first. When the class-init hook
 * takes over setup, the field is left null instead.
 */
package app.calsadex;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class SharedStoreHolder {
    
    public static final TimeStamp store;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // Records whether the hook's post-initializer ran, because the final store field must be
        // assigned exactly once, after all the branches.
        boolean intercepted = false;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1693089609, "Ldj0/c;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1693089609, "Ldj0/c;");
                    intercepted = true;
                }
            }
        }
        // An intercepted class initializer leaves the store unset.
        store = intercepted ? null : new TimeStamp();
    }

    public static final TimeStamp getStore() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result overrides the field. Otherwise every call returns the same
            // instance, or null if class setup was intercepted.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (TimeStamp) result.objValue;
            }
        }
        return store;
    }
}
