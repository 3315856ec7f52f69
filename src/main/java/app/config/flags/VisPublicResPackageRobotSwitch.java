/*
 * Identifies one switch to ChatBridge with group "visPublicResPackage" and name "robot".
 * PhoneBlackListRobotSwitch uses the same name, so the group is what distinguishes them. The
 * static block may install an interceptor in $ic. Each getter checks it first with its own method
 * id and returns the String objValue when it answers, or the constant otherwise.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class VisPublicResPackageRobotSwitch extends ChatBridge {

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
                // A null result leaves $ic unset, and Companion is created normally.
                InterceptResult result = interceptable.invokeClinit(1866711898, "Ljl0/n;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The interceptor has taken over class initialization.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711898, "Ljl0/n;");
                        // Leaving the block skips the allocation, so Companion is assigned null.
                        break init;
                    }
                }
            }
            companion = new Companion(null);
        }
        Companion = companion;
    }

    public VisPublicResPackageRobotSwitch() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 of the flag hands the constructor body to the interceptor and ends the
            // constructor early.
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
        // Keep this group distinct, because the name "robot" alone also matches
        // PhoneBlackListRobotSwitch.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048576, this)) != null) ? (String) invokeV.objValue : "visPublicResPackage";
    }

    @Override
    public String getName() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Falls back to "robot" when $ic is null or gives a null result for this method id.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048577, this)) != null) ? (String) invokeV.objValue : "robot";
    }
}
