/*
 * Publishes a default ConfigValues and two mode numbers as statics, set in the static initializer
 * unless a class-init interceptor claims initialization.
 */
package app.config;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class TabConstants
{
    /**
     * A shared, non-final static, created once on the default class-init path.
     */
    public static ConfigValues DEFAULT_TAB;

    public static int MODE_ONE;

    public static int MODE_TWO;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // The labelled block lets the flag-bit-1 path break out and skip all three default
        // assignments. This class then leaves DEFAULT_TAB null and both modes at 0, unless
        // invokePostClinit sets them.
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2019810184, "Lhm/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // the patch has taken over class initialization
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2019810184, "Lhm/a;");
                        break init;
                    }
                }
            }
            DEFAULT_TAB = new ConfigValues();
            MODE_ONE = 1;
            MODE_TWO = 2;
        }
    }

}
