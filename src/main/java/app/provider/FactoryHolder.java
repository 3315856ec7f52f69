/*
 * Keeps one FactoryHolder whose getFactory returns a Factory, normally
 * CharacterUser.getInstance(). The Titan runtime is consulted at every stage. The static
 * initializer can register $ic and, when the result's flag bit 1 is set, skip building instance.
 * The constructor can delegate its body to $ic, and getFactory returns the interceptor's object
 * whenever invokeV yields a result. Absent an interceptor, the class behaves as an eager singleton
 * with a fixed factory source.
 */
package app.provider;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import impl.CharacterUser;

public final class FactoryHolder {
    /**
     * Written once during class initialization; stays null here if the interceptor claims that
     * step.
     */
    public static FactoryHolder instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(2090208107, "Ltd/f$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // Saved even when the flag skips creation, so later constructor and
                        // getFactory calls still reach the interceptor.
                        $ic = interceptor;
                    }
                    // flag 1: the patch takes over the initializer, the instance is left to it
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(2090208107, "Ltd/f$a;");
                        break init;
                    }
                }
            }
            instance = new FactoryHolder();
        }
    }

    public FactoryHolder() {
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

    public final Factory getFactory() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A null result falls through to CharacterUser.getInstance(); a non-null one supplies
            // the Factory through objValue.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (Factory) invokeV.objValue;
            }
        }
        return CharacterUser.getInstance();
    }
}
