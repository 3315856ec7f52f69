/*
 * Holds two fixed tables of drawable resource ids, built once when the class initializes, so an
 * image can be looked up by array index.
 */
package ui.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ResourceIds {
    /**
     * Three entries: index 0 is ic_horizontal, 1 is ic_vertical, 2 is ic_expandable. An index of 3
     * or more throws ArrayIndexOutOfBoundsException.
     */
    public static int[] iconIds;
    /**
     * Eighteen entries in order, so index i holds theme_(i+1): index 0 is theme_1 and index 17 is
     * theme_18.
     */
    public static int[] themeIds;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2015132997, "Lmo/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The patched initializer replaces the original one
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2015132997, "Lmo/a;");
                        break initialize;
                    }
                }
            }
            // Not filled when the class-init result sets flag bit 1, so both arrays then stay null
            // unless assigned elsewhere.
            iconIds = new int[]{R.drawable.ic_horizontal, R.drawable.ic_vertical, R.drawable.ic_expandable};
            themeIds = new int[]{R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3, R.drawable.theme_4,
                    R.drawable.theme_5, R.drawable.theme_6, R.drawable.theme_7, R.drawable.theme_8,
                    R.drawable.theme_9, R.drawable.theme_10, R.drawable.theme_11, R.drawable.theme_12,
                    R.drawable.theme_13, R.drawable.theme_14, R.drawable.theme_15, R.drawable.theme_16,
                    R.drawable.theme_17, R.drawable.theme_18};
        }
    }
}
