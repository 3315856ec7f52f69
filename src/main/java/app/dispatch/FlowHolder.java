/*
 * Singleton accessor for a Dispatcher: getFlow returns DispatcherDefaults.DEFAULT unless a Titan
 * interceptor supplies another. INSTANCE is created in the static initializer. Both that
 * initializer and the constructor first let the Titan runtime take over, and the constructor has
 * no body of its own beyond that check.
 */
package app.dispatch;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class FlowHolder {
    public static FlowHolder INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hotfix may take over static initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(229878147, "Lmf/e$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(229878147, "Lmf/e$a;");
                        break initialize;
                    }
                }
            }
            INSTANCE = new FlowHolder();
        }
    }

    public FlowHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Only when bit 1 of the flag is set does the interceptor run the constructor body
            // through invokeInitBody, with thisArg pointing at the new object; otherwise
            // construction does nothing further.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public final Dispatcher getFlow() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        // A null result from invokeV counts as no override. getFlow then falls back to
        // DispatcherDefaults.DEFAULT, which can itself be null if that class's initializer was
        // taken over.
        if (interceptable != null && (result = interceptable.invokeV(1048576, this)) != null) {
            return (Dispatcher) result.objValue;
        }
        return DispatcherDefaults.DEFAULT;
    }
}
