/*
 * Identifies one switch to ChatBridge with group "phoneBlackList" and name "robot".
 * VisPublicResPackageRobotSwitch uses the same name, so only the group tells the two apart. The
 * static block may install an interceptor in $ic. Each getter consults it first with its own
 * method id and returns the interceptor's String objValue when it answers, or the constant
 * otherwise.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class PhoneBlackListRobotSwitch extends ChatBridge {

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
                // A null result leaves $ic unset, and Companion is built below.
                InterceptResult result = interceptable.invokeClinit(1866711867, "Ljl0/m;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The interceptor has taken over class initialization.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711867, "Ljl0/m;");
                        // Leaving the block skips Companion creation, leaving the field null.
                        break init;
                    }
                }
            }
            companion = new Companion(null);
        }
        Companion = companion;
    }

    public PhoneBlackListRobotSwitch() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 gives the constructor body to the interceptor, and the constructor returns
            // early.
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
        // The group is the only value separating this switch from VisPublicResPackageRobotSwitch,
        // whose name is also "robot".
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048576, this)) != null) ? (String) invokeV.objValue : "phoneBlackList";
    }

    @Override
    public String getName() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // An interceptor objValue that is not a String makes this cast throw ClassCastException.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048577, this)) != null) ? (String) invokeV.objValue : "robot";
    }
}
