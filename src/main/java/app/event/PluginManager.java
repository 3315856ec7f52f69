/*
 * Exposes the app's Plugin through getPlugin, which asks a Titan interceptor first and otherwise
 * delegates to PluginDefaults.getPlugin(). The static initializer creates a singleton instance and
 * a PluginManagerCompanion unless the interceptor reports that it handled initialization. The
 * constructor has no body of its own beyond letting an interceptor run a replacement.
 */
package app.event;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.jvm.JvmStatic;
import defaults.PluginDefaults;

public final class PluginManager {
    public static PluginManager instance;
    /**
     * Created together with instance in the static initializer; both stay null if interception
     * skips initialization.
     */
    public static PluginManagerCompanion Companion;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix interception of the static initializer
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2049612129, "Lws0/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 means the interceptor handled initialization: the post-clinit hook
                    // runs, and neither instance nor Companion is assigned here.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2049612129, "Lws0/c;");
                        break init;
                    }
                }
            }
            instance = new PluginManager();
            Companion = new PluginManagerCompanion();
        }
    }

    public PluginManager() {
        // Titan hotfix interception of the constructor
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
     * JvmStatic exposes this as a plain static method. A non-null interceptor result is returned
     * as is; otherwise the Plugin comes from PluginDefaults, and this method never reads instance
     * or Companion.
     */
    @JvmStatic
    public static final Plugin getPlugin() {
        // Titan hotfix interception
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (Plugin) result.objValue;
            }
        }
        return PluginDefaults.getPlugin();
    }
}
