/*
 * Holds a single eagerly created instance whose getFlagSource hands out the FlagSource from
 * FlagFactory, unless an interceptor supplies one instead. The static initializer first asks the
 * class-init interceptor store, which may install the instance-level $ic; when that store takes
 * over initialization, INSTANCE is not assigned here. The constructor and the getter both check
 * $ic before their default path, so $ic must be set before INSTANCE is built for the constructor
 * to see it.
 */
package app.overlay;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.share.voicechat.FlagFactory;

public final class FlagHolder {
    public static FlagHolder INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1294235149, "Lpj0/p$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The hotfix runtime has taken over the class initialisation.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1294235149, "Lpj0/p$a;");
                        break init;
                    }
                }
            }
            // Reached only when no interceptor took over; $ic may already be set above, so the
            // constructor's interceptor check applies to this instance.
            INSTANCE = new FlagHolder();
        }
    }

    public FlagHolder() {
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

    public final FlagSource getFlagSource() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A null result from the interceptor falls through to the factory default.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (FlagSource) result.objValue;
            }
        }
        return FlagFactory.getInstance();
    }
}
