/*
 * Keeps an IMiteRexManager in the static field manager, set to a new MiteRexManagerImpl during
 * class initialization unless Titan's class-init interceptor takes that over. getManager asks the
 * method interceptor first, when one is installed, and returns its object; otherwise it returns
 * the stored manager.
 */
package app.miterex;

import com.baidu.thor.sdk.manager.ioc.IMiteRex;
import com.baidu.thor.sdk.manager.ioc.IMiteRexManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Exposes the process-wide IMiteRexManager through getManager.
 */
public class MiteRexRegistry implements IMiteRex {
    public static IMiteRexManager manager;

    static {
        // A Titan hotfix may take over static initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1947981374, "Lmg0/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Flag bit 1 skips the construction below, so manager stays null unless the
                    // interceptor set it, and getManager's fallback would then return that null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1947981374, "Lmg0/b;");
                        break initialize;
                    }
                }
            }
            manager = new MiteRexManagerImpl();
        }
    }

    public transient FieldHolder $fh;
    public static Interceptable $ic;

    public static IMiteRexManager getManager() {
        InterceptResult result = null;
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            result = interceptable.invokeV(65537, null);
        }
        // A null InterceptResult, whether from no interceptor or from no answer, selects the
        // stored manager.
        if (result != null) {
            return (IMiteRexManager) result.objValue;
        } else {
            return manager;
        }
    }
}
