/*
 * Singleton holding a static initialized flag. Class loading creates INSTANCE and sets the flag to
 * true, and syncState later replaces the flag with whether this is the first cold start, then
 * records that the check has happened. A Titan patch can take over class initialization, the
 * constructor and syncState.
 */
package app.prefs;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class SwitchManager {

    public static final SwitchManager INSTANCE;

    public static boolean initialized;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        SwitchManager instance = null;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1728183407, "Leq0/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // If the patch asks for post-init, the block is left before the instance is
                    // made, so INSTANCE ends up null and initialized stays false.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1728183407, "Leq0/c;");
                        break clinit;
                    }
                }
            }
            instance = new SwitchManager();
            initialized = true;
        }
        // Assigned once after the labeled block, since a static final field must be set exactly
        // once on every path.
        INSTANCE = instance;
    }

    public SwitchManager() {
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

    public final void syncState() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            AppPrefs prefs = AppPrefs.INSTANCE;
            // Reads the first-cold-start value before marking it done; swapping these two calls
            // would read the state after the mark.
            initialized = prefs.isFirstColdStart();
            prefs.markFirstColdStartDone();
        }
    }
}
