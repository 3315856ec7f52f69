/*
 * Holds a JSON object and a lazily built LazyConfig settings object. getSettings either returns
 * the interceptor's result or forces the Lazy created in the constructor. The static block sets
 * DEFAULT unless the class-init interceptor reports bit 1 in its flags; in that case only the
 * post-init hook runs and DEFAULT stays null.
 */
package app.chat2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONObject;

public final class ConfigHolder implements Serializable {
    public static Companion DEFAULT;
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public JSONObject json;
    public Lazy lazySettings;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1862094541, "Ljg0/v;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 means the interceptor took over class setup, so the code leaves the
                    // labeled block before DEFAULT is assigned.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1862094541, "Ljg0/v;");
                        break init;
                    }
                }
            }
            DEFAULT = new Companion(null);
        }
    }

    public ConfigHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // With bit 1 set, the interceptor runs the constructor body with this as thisArg and
            // the code returns early, so lazySettings is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        lazySettings = LazyKt.lazy(CommonParamsFactory.INSTANCE);
    }

    public final LazyConfig getSettings() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (LazyConfig) result.objValue;
            }
        }
        // Kotlin's default lazy is synchronized, so the first call from any thread runs
        // CommonParamsFactory.INSTANCE and every later call returns that same object.
        return (LazyConfig) lazySettings.getValue();
    }
}
