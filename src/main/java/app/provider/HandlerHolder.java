/*
 * Keeps one HandlerHolder whose getLauncher returns a Launcher, by default from
 * impl.BusinessParamsBuilder.getInstance(). The Titan runtime gets first say at each stage. The
 * static initializer may set $ic and, when the result's flag bit 1 is set, leave instance
 * uncreated. The constructor may pass its body to $ic, and getLauncher prefers any object $ic
 * returns. With no interceptor, instance is created eagerly and the launcher always comes from the
 * impl builder.
 */
package app.provider;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import impl.BusinessParamsBuilder;

public final class HandlerHolder {
    /**
     * Only the static initializer assigns this; it remains null here when the interceptor handles
     * initialization.
     */
    public static HandlerHolder instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(2090148525, "Ltd/d$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // flag 1: the patch takes over the initializer, the instance is left to it
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(2090148525, "Ltd/d$a;");
                        break init;
                    }
                }
            }
            instance = new HandlerHolder();
        }
    }

    public HandlerHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            // Bit 1 of the context flag tells the constructor that the interceptor will run the
            // body with this as receiver.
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

    public final Launcher getLauncher() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Returning null from invokeV means the interceptor left the call alone, so the
            // builder's Launcher is used.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (Launcher) invokeV.objValue;
            }
        }
        return BusinessParamsBuilder.getInstance();
    }
}
