/*
 * Exposes one shared ConfigRegistry through INSTANCE, whose getImpl returns the FeatureSettings in
 * use, by default DefaultProvider.getInstance(). The static initializer builds INSTANCE unless the
 * class-init interceptor claims initialization, and it may set $ic, which then gets first chance
 * at the constructor and at getImpl.
 */
package app.config2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import scheme.DefaultProvider;

public final class ConfigRegistry {
    /**
     * Left null when the class-init interceptor reports bit 1 in its flags, because the assignment
     * below is then skipped.
     */
    public static ConfigRegistry INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1976731840, "Ljj/a$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1976731840, "Ljj/a$a;");
                        break init;
                    }
                }
            }
            INSTANCE = new ConfigRegistry();
        }
    }

    /**
     * Has no own fields to set; the only work is letting an installed interceptor replace the
     * body, with thisArg set before invokeInitBody.
     */
    public ConfigRegistry() {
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

    /**
     * Keeps no reference of its own and asks DefaultProvider on each call, unless $ic returns a
     * non-null result, whose objValue is cast to FeatureSettings.
     */
    public final FeatureSettings getImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (FeatureSettings) result.objValue;
            }
        }
        return DefaultProvider.getInstance();
    }
}
