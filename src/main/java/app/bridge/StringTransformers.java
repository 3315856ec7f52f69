package app.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Holds the shared StringTransformer. Unlike the other holders, its static initializer builds a
 * new StringTransformerImpl directly rather than asking GlobalContextHolder, unless the Titan
 * class-init interceptor claims initialization. getTransformer lets the method interceptor answer
 * first and otherwise returns the field as stored.
 */
public final class StringTransformers {

    public static StringTransformer transformer;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // The labeled block lets the claimed-initialization case break out before the default
        // instance is built.
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2009383179, "Lsv/f;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 means the interceptor finishes initialization itself, so no
                    // transformer is created here.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2009383179, "Lsv/f;");
                        break init;
                    }
                }
            }
            // Reached when there is no class-init interceptor, when it returns null, or when bit 1
            // is clear.
            transformer = new StringTransformerImpl();
        }
    }

    public static final StringTransformer getTransformer() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (StringTransformer) result.objValue;
            }
        }
        // There is no fallback to a default here, so this returns null when initialization was
        // claimed and the field was never set.
        return transformer;
    }
}
