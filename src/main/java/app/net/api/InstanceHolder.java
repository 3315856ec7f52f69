/*
 * Exposes a Provider through getService, which returns whatever InterpreterHolder.getInstance
 * gives unless the interceptor answers first. INSTANCE is the shared holder created during class
 * setup. The holder has no fields of its own, so the constructor only gives the interceptor a
 * chance to run the body.
 */
package app.net.api;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.interpreter.InterpreterHolder;

public final class InstanceHolder {
    public static InstanceHolder INSTANCE;
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        l1: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1919473538, "Ljh/a$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With bit 1 set, the interceptor has handled class setup and INSTANCE is left
                    // null, so callers cannot count on it being set.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1919473538, "Ljh/a$a;");
                        break l1;
                    }
                }
            }
            INSTANCE = new InstanceHolder();
        }
    }

    public InstanceHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // The interceptor may run the constructor body itself; otherwise there is nothing to
            // initialize.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public final Provider getService() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (Provider) result.objValue;
            }
        }
        // Each call asks InterpreterHolder again; this holder caches nothing.
        return InterpreterHolder.getInstance();
    }
}
