/*
 * Keeps one EngineHolder whose getEngine returns an Engine, by default from
 * engine.BusinessParamsBuilder.getInstance(). That is the engine package's class, not the impl one
 * HandlerHolder uses. Titan hooks come first at each stage: class initialization can install $ic
 * and skip creating instance, the constructor can let $ic run its body, and getEngine prefers an
 * object $ic returns. Without an interceptor, instance is built eagerly and getEngine always
 * yields the default.
 */
package app.provider;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import engine.BusinessParamsBuilder;

public final class EngineHolder {
    /**
     * Set only in the static initializer; left null here if the interceptor flag bypasses
     * creation.
     */
    public static EngineHolder instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(2090178316, "Ltd/e$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // flag 1: the patch takes over the initializer, the instance is left to it
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(2090178316, "Ltd/e$a;");
                        break init;
                    }
                }
            }
            instance = new EngineHolder();
        }
    }

    public EngineHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            // When the interceptor sets bit 1 of the context flag, it receives this and runs the
            // constructor body itself, then the constructor returns.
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

    public final Engine getEngine() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Only a non-null result overrides the default; its objValue is cast to Engine.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (Engine) invokeV.objValue;
            }
        }
        return BusinessParamsBuilder.getInstance();
    }
}
