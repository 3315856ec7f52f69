/*
 * Identifies one switch to ChatBridge through fixed values: no group (null) and the name
 * "intimacyCharacter". The static block may install an interceptor in $ic. Each getter consults it
 * first, with a different method id for each, and returns its String objValue when the result is
 * non-null. The constructor may also hand its body to that interceptor.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class IntimacyCharacterSwitch extends ChatBridge {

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
                // A null result leaves $ic unset, and Companion is created normally below.
                InterceptResult result = interceptable.invokeClinit(1866711805, "Ljl0/k;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The interceptor has taken over class initialization.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711805, "Ljl0/k;");
                        // Leaving the block skips the Companion allocation, so Companion is
                        // assigned null.
                        break init;
                    }
                }
            }
            companion = new Companion(null);
        }
        Companion = companion;
    }

    public IntimacyCharacterSwitch() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // With bit 1 set, the interceptor runs the constructor body for this instance and the
            // constructor returns at once.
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
        // Without an interceptor answer this returns null, so callers of getGroup must accept a
        // missing group.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048576, this)) != null) ? (String) invokeV.objValue : null;
    }

    @Override
    public String getName() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The interceptor's objValue is cast to String, so anything else throws
        // ClassCastException; otherwise the fixed name is returned.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048577, this)) != null) ? (String) invokeV.objValue : "intimacyCharacter";
    }
}
