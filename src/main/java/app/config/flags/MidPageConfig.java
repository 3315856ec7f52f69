/*
 * Supplies the config keys "midPage" and "chatConf" to the FeatureConfig base and keeps a static
 * holder object. The static initializer gives the class-init interceptor from
 * ClassClinitInterceptorStorage the chance to take over, and may install an Interceptable in $ic.
 * When $ic is set, the constructor and both key getters offer each call to it first and use their
 * own code only when it declines.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class MidPageConfig extends FeatureConfig {

    public static MidPageHolder holder;
    /**
     * Filled only from the class-init result; it stays null otherwise, and then every call below
     * takes its default path.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /** The Kotlin companion that holds this config's static members. */
    public static final class MidPageHolder {
        public MidPageHolder(Object marker) {
        }
    }

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1866711557, "Ljl0/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With bit 1 of flags set the interceptor has initialized the class, so holder
                    // is not created and stays null; flags 2 would still create it.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711557, "Ljl0/c;");
                        break init;
                    }
                }
            }
            holder = new MidPageHolder(null);
        }
    }

    /**
     * thisArg is set before invokeInitBody so the replacement body receives this instance, and the
     * constructor returns once that body is done.
     */
    public MidPageConfig() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * A non-null interceptor result is cast to String and returned instead of "midPage".
     */
    @Override
    public String getPrimaryKey() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "midPage";
    }

    @Override
    public String getConfigKey() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "chatConf";
    }
}
