/*
 * Holds public static int index fields and five int arrays, with Titan hooks for class and
 * instance setup. The int fields get their values from initializers, which run before the static
 * block; the arrays have no initializer and are filled only inside that block, and only when no
 * interceptor claims class setup by setting bit 1 of its result flags. After class setup, each
 * constructor call defers to $ic if it is set.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class StyleableIds {
  /**
   * Fields whose names start with an array's name and an underscore are declared just before that
   * array.
   */
  public static int ColorStateListItem_alpha = 1;

  public static int ColorStateListItem_android_alpha = 1;

  public static int ColorStateListItem_android_color = 1;

  /**
   * Null until the static block assigns it, and it stays null if the block leaves early.
   */
  public static int[] ColorStateListItem;

  public static int FontFamilyFont_android_font = 1;

  public static int FontFamilyFont_android_fontStyle = 1;

  public static int FontFamilyFont_android_fontVariationSettings = 1;

  public static int FontFamilyFont_android_fontWeight = 1;

  public static int FontFamilyFont_android_ttcIndex = 1;

  public static int FontFamilyFont_font = 1;

  public static int FontFamilyFont_fontStyle = 1;

  public static int FontFamilyFont_fontVariationSettings = 1;

  public static int FontFamilyFont_fontWeight = 1;

  public static int FontFamilyFont_ttcIndex = 1;

  public static int[] FontFamilyFont;

  public static int FontFamily_fontProviderAuthority = 1;

  public static int FontFamily_fontProviderCerts = 1;

  public static int FontFamily_fontProviderFetchStrategy = 1;

  public static int FontFamily_fontProviderFetchTimeout = 1;

  public static int FontFamily_fontProviderPackage = 1;

  public static int FontFamily_fontProviderQuery = 1;

  public static int[] FontFamily;

  public static int GradientColorItem_android_color = 1;

  public static int GradientColorItem_android_offset = 1;

  public static int[] GradientColorItem;

  public static int GradientColor_android_centerColor = 1;

  public static int GradientColor_android_centerX = 1;

  public static int GradientColor_android_centerY = 1;

  public static int GradientColor_android_endColor = 1;

  public static int GradientColor_android_endX = 1;

  public static int GradientColor_android_endY = 1;

  public static int GradientColor_android_gradientRadius = 1;

  public static int GradientColor_android_startColor = 1;

  public static int GradientColor_android_startX = 1;

  public static int GradientColor_android_startY = 1;

  public static int GradientColor_android_tileMode = 1;

  public static int GradientColor_android_type = 1;

  public static int[] GradientColor;

  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // The arrays are only set here when no Titan patch has taken over the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    // The label lets the flagged branch jump past the array assignments at the end of the block.
    clinit: {
      if (interceptable != null) {
        InterceptResult result = interceptable.invokeClinit(-912988095, "Lmz0/a$u;");
        if (result != null) {
          Interceptable interceptor = result.interceptor;
          if (interceptor != null) {
            $ic = interceptor;
          }
          if ((result.flags & 1) != 0) {
            interceptable.invokePostClinit(-912988095, "Lmz0/a$u;");
            // Leaving here skips every array assignment below, so the five arrays keep whatever
            // they held, null unless something else assigned them; invokePostClinit has already
            // run by then.
            break clinit;
          }
        }
      }
      // Reached when there is no storage interceptor, when invokeClinit returns null, or when bit
      // 1 of the flags is clear, for example flags 0 or 2.
      GradientColorItem = new int[] {2130771969};
      FontFamily = new int[] {2130771969};
      // Each array is a new one-element array; the order of these assignments does not matter
      // since none reads another.
      GradientColor = new int[] {2130771969};
      FontFamilyFont = new int[] {2130771969};
      ColorStateListItem = new int[] {2130771969};
    }
  }

  public StyleableIds() {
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
}
