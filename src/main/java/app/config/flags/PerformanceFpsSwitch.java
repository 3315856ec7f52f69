/*
 * Identifies one switch to ChatBridge with the constant group "fps" and name "performance". The
 * static block may install an interceptor in $ic. Both getters ask it first, each with its own
 * method id, and return its String objValue when it answers. Otherwise they return the constants.
 * The constructor can also pass its body to the interceptor.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class PerformanceFpsSwitch extends ChatBridge {

    public static final Companion Companion;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /** The Kotlin companion object of this class. */
    public static final class Companion {
        public Companion(Object marker) {
        }
    }

    static {
        Companion companion = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                // A null result leaves $ic unset, and Companion is created below.
                InterceptResult result = interceptable.invokeClinit(1866711836, "Ljl0/l;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The interceptor has taken over class initialization.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711836, "Ljl0/l;");
                        // Leaving the labelled block skips the allocation, so Companion becomes
                        // null.
                        break init;
                    }
                }
            }
            companion = new Companion(null);
        }
        Companion = companion;
    }

    public PerformanceFpsSwitch() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 of context.flag means the interceptor executes the constructor body with this
            // as thisArg.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    @Override
    public String getGroup() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // An interceptor result overrides "fps"; its objValue must be a String or the cast fails.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048576, this)) != null) ? (String) invokeV.objValue : "fps";
    }

    @Override
    public String getName() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Falls back to "performance" when $ic is null or returns null for this method id.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048577, this)) != null) ? (String) invokeV.objValue : "performance";
    }
}
