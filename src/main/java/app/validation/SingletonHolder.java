/*
 * Holds the shared InterpreterFactory, built once when this class is initialized, so getInstance
 * returns the same object on every call. Before building it, the static initializer consults the
 * class-initialization interceptor storage, which may install $ic. When the result's lowest flag
 * bit is set, the initializer leaves instance null instead.
 */
package app.validation;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SingletonHolder {
    public static Interceptable $ic;
    /**
     * Null if the interceptor took over class initialization, in which case getInstance also
     * returns null.
     */
    public static final InterpreterFactory instance;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2048417369, "Lre0/b$b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2048417369, "Lre0/b$b;");
                        // original initializer is skipped
                        instance = null;
                        break clinit;
                    }
                }
            }
            // The null argument goes to the Marker constructor, which discards it.
            instance = new InterpreterFactory(null);
        }
    }

    public static InterpreterFactory getInstance() {
        return instance;
    }
}
