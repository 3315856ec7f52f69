/*
 * Supplies the config key "discoverGuide" to the FeatureConfig base, with no primary key by
 * default, and keeps a static holder object. During class initialization the interceptor from
 * ClassClinitInterceptorStorage may take over and may place an Interceptable in $ic. From then on
 * the constructor and both getters pass each call to $ic first; a non-null result replaces their
 * own code, and a null one lets it run.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class DiscoverGuideConfig extends FeatureConfig {

    public static DiscoverGuideHolder holder;
    /**
     * Null until the class-init result carries an interceptor; while null, every call below runs
     * its default path.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /** The Kotlin companion that holds this config's static members. */
    public static final class DiscoverGuideHolder {
        public DiscoverGuideHolder(Object marker) {
        }
    }

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1866711619, "Ljl0/e;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 in flags means initialization was done by the interceptor, so holder
                    // is left null; flags 0 or 2 still create it.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711619, "Ljl0/e;");
                        break init;
                    }
                }
            }
            holder = new DiscoverGuideHolder(null);
        }
    }

    /**
     * After super(), a set bit 1 in context.flag means the interceptor supplies the constructor
     * body; thisArg is set first so that body has the instance.
     */
    public DiscoverGuideConfig() {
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
     * With no interceptor result the primary key is null; otherwise objValue is cast to String.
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
        return null;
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
        return "discoverGuide";
    }
}
