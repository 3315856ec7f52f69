/*
 * Defines five public static int arrays of resource identifiers, split into primary, secondary,
 * tertiary, large and small sets and filled when the class is initialized. The arrays are mutable
 * and shared, so a write to an element is seen by every reader.
 */
package app.ui.callback;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ResourceIds {
    public static int[] PRIMARY_IDS;
    public static int[] SECONDARY_IDS;
    public static int[] TERTIARY_IDS;
    public static int[] LARGE_IDS;
    public static int[] SMALL_IDS;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix interception of the static initializer
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2005808073, "Lwr/l;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // When bit 1 is set, the interceptor handled initialization and all five
                    // arrays stay null, so readers must not assume they are filled.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2005808073, "Lwr/l;");
                        break init;
                    }
                }
            }
            // Sizes are fixed here: 1 primary, 6 secondary, 9 tertiary, 30 large and 11 small.
            // Each array lists its ids in ascending order, which lets Arrays.binarySearch work on
            // it directly.
            PRIMARY_IDS = new int[]{2131100534};
            SECONDARY_IDS = new int[]{2131099696, 2131100078, 2131100145, 2131100314, 2131100315, 2131100569};
            TERTIARY_IDS = new int[]{2131099969, 2131099970, 2131100041, 2131100320, 2131100321, 2131100322,
                    2131100378, 2131100379, 2131100711};
            LARGE_IDS = new int[]{2131100672, 2131100673, 2131100674, 2131100675, 2131100676, 2131100677,
                    2131100693, 2131100694, 2131100695, 2131100696, 2131100697, 2131100698, 2131100699, 2131100700,
                    2131100701, 2131100702, 2131100703, 2131100704, 2131100705, 2131100706, 2131100943, 2131100944,
                    2131100945, 2131100946, 2131100947, 2131100948, 2131100949, 2131100950, 2131100951, 2131100952};
            SMALL_IDS = new int[]{2131099832, 2131099833, 2131099834, 2131099835, 2131099836, 2131099837,
                    2131099838, 2131099839, 2131099973, 2131100188, 2131100688};
        }
    }
}
