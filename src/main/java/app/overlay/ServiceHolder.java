/*
 * Keeps one instance, built when the class initializes, whose getSettings returns the Settings2
 * from SettingsFactory unless an interceptor returns a non-null replacement. Static initialization
 * consults the class-init interceptor store first: it can install $ic, and if bit 0 of its result
 * flags is set it runs the post-init hook and INSTANCE is not assigned here. Because $ic is
 * installed before the constructor runs, the constructor's own interceptor check sees it.
 */
package app.overlay;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import settings.SettingsFactory;

public final class ServiceHolder {
    public static ServiceHolder INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1294264940, "Lpj0/o$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The hotfix runtime has taken over the class initialisation.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1294264940, "Lpj0/o$a;");
                        break init;
                    }
                }
            }
            // This is the default path, taken when there is no class-init interceptor, when it
            // returned null, or when its flags leave bit 0 clear.
            INSTANCE = new ServiceHolder();
        }
    }

    public ServiceHolder() {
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

    public final Settings2 getSettings() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (Settings2) result.objValue;
            }
        }
        // Used when $ic is null or its result is null; each call asks the factory again, and this
        // holder keeps no reference to the result.
        return SettingsFactory.getInstance();
    }
}
