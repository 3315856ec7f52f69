/*
 * Holds a static array of four resource ids, filled during class initialization unless an
 * installed class-init interceptor takes that step over.
 */
package app.config;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ResourceIds
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * This class does not assign the field when the interceptor result carries flag bit 1, since
     * then only invokePostClinit runs. In the other three paths (no interceptor, a null result,
     * bit 1 clear) it gets the same four ids.
     */
    public static int[] resourceIds;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            // A non-null result may also install an instance-method interceptor into $ic before
            // its flag is checked.
            InterceptResult result = interceptable.invokeClinit(-2019810153, "Lhm/b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2019810153, "Lhm/b;");
                } else {
                    resourceIds = new int[] {2131100522, 2131100523, 2131100524, 2131100525};
                }
            } else {
                resourceIds = new int[] {2131100522, 2131100523, 2131100524, 2131100525};
            }
        } else {
            resourceIds = new int[] {2131100522, 2131100523, 2131100524, 2131100525};
        }
    }

}
