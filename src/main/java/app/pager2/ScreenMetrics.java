/*
 * Computes the space left for a detail view after its padding: a width, a height and their ratio.
 * The work is done once, at class initialization, and the results are kept in public static
 * fields.
 */
package app.pager2;

import appcontext.AppContextHolder;

import com.baidu.android.util.devices.DeviceUtils.ScreenInfo;
import com.wantalk.xiaoyan.R;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ScreenMetrics {
    public static int width;
    public static int height;
    public static float aspectRatio;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1955369542, "Lmo0/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The patched initializer replaces the original one
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1955369542, "Lmo0/b;");
                        // When this branch is taken, the three assignments below never run.
                        break initialize;
                    }
                }
            }
            // Width is the display width minus the horizontal padding on both sides. For example,
            // 1080 px with a 24 px padding gives 1080 − 48 = 1032.
            width = ScreenInfo.getDisplayWidth(AppContextHolder.getContext())
                    - AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.detail_view_padding_horizontal) * 2;
            // Height subtracts the top and bottom padding separately, e.g. 2340 − 100 − 140 =
            // 2100.
            height = ScreenInfo.getDisplayHeight(AppContextHolder.getContext())
                    - AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.detail_view_padding_vertical_top)
                    - AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.detail_view_padding_vertical_bottom);
            // Casting width to float makes the division floating-point, so 1032 / 2100 gives about
            // 0.491 rather than 0. A zero height yields infinity or NaN instead of throwing.
            aspectRatio = (float) width / height;
        }
    }
}
