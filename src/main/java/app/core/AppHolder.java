/*
 * Static holder for an AppContext. getInstance first asks the interceptor, and when that yields no
 * result it returns the instance field.
 */
package app.core;

import app.common.AppContext;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class AppHolder {
    /**
     * Nothing in this class assigns this field, so it stays null until other code writes it.
     */
    public static AppContext instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // No field setup follows the hook here, so whether the post-initializer runs or not,
        // instance is left unchanged.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2023653223, "Ldh/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2023653223, "Ldh/a;");
                }
            }
        }
    }

    public static final AppContext getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The hook's object result is cast and returned; a null result falls through to the
            // field.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (AppContext) result.objValue;
            }
        }
        return instance;
    }

}
