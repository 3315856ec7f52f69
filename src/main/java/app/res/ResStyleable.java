/*
 * Pairs five int arrays with index fields named after each array and hooks class initialization
 * and construction into the Titan runtime. Unlike the other fields, the arrays are filled only
 * inside the static block, and only when no class-init interceptor reports that it handled
 * initialization. The interceptor that this block stores in $ic is what the constructor checks on
 * each call.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResStyleable {
    public ResStyleable() {
        // Lets a Titan patch take over construction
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
     * ColorStateListItem, like the other four arrays, has no initializer of its own, so it stays
     * null when the static block breaks out before the array setup.
     */
    public static int[] ColorStateListItem;
    /**
     * Index fields such as this one are plain non-final ints set by their initializers, which Java
     * runs before the static block whatever path that block takes.
     */
    public static int ColorStateListItem_android_color = 1;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_alpha = 1;

    public static int[] FontFamily;
    public static int FontFamily_fontProviderAuthority = 1;
    public static int FontFamily_fontProviderPackage = 1;
    public static int FontFamily_fontProviderQuery = 1;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFetchStrategy = 1;
    public static int FontFamily_fontProviderFetchTimeout = 1;

    public static int[] FontFamilyFont;
    public static int FontFamilyFont_android_font = 1;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_fontStyle = 1;
    public static int FontFamilyFont_android_ttcIndex = 1;
    public static int FontFamilyFont_android_fontVariationSettings = 1;
    public static int FontFamilyFont_font = 1;
    public static int FontFamilyFont_fontStyle = 1;
    public static int FontFamilyFont_ttcIndex = 1;
    public static int FontFamilyFont_fontWeight = 1;
    public static int FontFamilyFont_fontVariationSettings = 1;

    public static int[] GradientColor;
    public static int GradientColor_android_startColor = 1;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_type = 1;
    public static int GradientColor_android_centerX = 1;
    public static int GradientColor_android_centerY = 1;
    public static int GradientColor_android_gradientRadius = 1;
    public static int GradientColor_android_tileMode = 1;
    public static int GradientColor_android_centerColor = 1;
    public static int GradientColor_android_startX = 1;
    public static int GradientColor_android_startY = 1;
    public static int GradientColor_android_endX = 1;
    public static int GradientColor_android_endY = 1;

    public static int[] GradientColorItem;
    public static int GradientColorItem_android_color = 1;
    public static int GradientColorItem_android_offset = 1;

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The interceptor is read once; when it is null the block falls straight through to the
        // array setup.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // The label gives break init a target, because a static initializer cannot use return to
        // stop early.
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2071493218, "Ldr0/a$u;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // A Titan patch that handled initialization skips the array setup
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2071493218, "Ldr0/a$u;");
                        // Leaving the block here skips all five array assignments, so the arrays
                        // keep their default null.
                        break init;
                    }
                }
            }
            // Each array gets a new single-element array holding the same value. The assignment
            // order has no effect, since none of them reads another.
            GradientColorItem = new int[] { 2130771969 };
            FontFamily = new int[] { 2130771969 };
            GradientColor = new int[] { 2130771969 };
            FontFamilyFont = new int[] { 2130771969 };
            ColorStateListItem = new int[] { 2130771969 };
        }
    }
}
