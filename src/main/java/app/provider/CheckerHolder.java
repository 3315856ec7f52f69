/*
 * Keeps one CheckerHolder whose getChecker returns a Dispatcher, by default the one from
 * ChatPostRunnable.getInstance(). Each step asks the Titan runtime first. The static initializer
 * may install the interceptor $ic and skip creating instance. The constructor may hand its body to
 * $ic, and getChecker returns whatever object $ic supplies. With no interceptor registered,
 * initialization just creates instance and getChecker falls through to the default.
 */
package app.provider;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import impl.ChatPostRunnable;

public final class CheckerHolder {
    /**
     * Assigned only by the static initializer below, so it stays null here when the interceptor
     * takes over initialization.
     */
    public static CheckerHolder instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(2090237898, "Ltd/g$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // Stored before the flag test so that later constructor and getChecker
                        // calls route through this interceptor even when creation is skipped.
                        $ic = interceptor;
                    }
                    // flag 1: the patch takes over the initializer, the instance is left to it
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(2090237898, "Ltd/g$a;");
                        break init;
                    }
                }
            }
            instance = new CheckerHolder();
        }
    }

    public CheckerHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                int i = newInitContext.flag;
                boolean z = (i & 2) != 0;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    public final Dispatcher getChecker() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A null InterceptResult means the interceptor did not handle the call, so the default
            // Dispatcher is returned instead.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (Dispatcher) invokeV.objValue;
            }
        }
        return ChatPostRunnable.getInstance();
    }
}
