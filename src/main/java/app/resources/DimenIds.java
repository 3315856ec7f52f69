/*
 * Holds public static int dimension id fields and the standard Titan hooks. Class initialization
 * first runs the field initializers, then the static block, which may store an interceptor in $ic;
 * after that, each constructor call asks $ic, if set, whether it wants to run the init body. The
 * fields are plain mutable statics, so their values are read at run time, not inlined.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DimenIds {
  public static int compat_button_inset_horizontal_material = 2130771969;

  public static int compat_button_inset_vertical_material = 2130771969;

  public static int compat_button_padding_horizontal_material = 2130771969;

  public static int compat_button_padding_vertical_material = 2130771969;

  public static int compat_control_corner_material = 2130771969;

  public static int compat_notification_large_icon_max_height = 2130771969;

  public static int compat_notification_large_icon_max_width = 2130771969;

  public static int notification_action_icon_size = 2130771969;

  public static int notification_action_text_size = 2130771969;

  public static int notification_big_circle_margin = 2130771969;

  public static int notification_content_margin_start = 2130771969;

  public static int notification_large_icon_height = 2130771969;

  public static int notification_large_icon_width = 2130771969;

  public static int notification_main_column_padding_top = 2130771969;

  public static int notification_media_narrow_margin = 2130771969;

  public static int notification_right_icon_size = 2130771969;

  public static int notification_right_side_padding_top = 2130771969;

  public static int notification_small_icon_background_padding = 2130771969;

  public static int notification_small_icon_size_as_large = 2130771969;

  public static int notification_subtext_size = 2130771969;

  public static int notification_top_pad = 2130771969;

  public static int notification_top_pad_large_text = 2130771969;

  /**
   * Keeps its earlier value, null by default, when the clinit result is null or carries no
   * interceptor.
   */
  public static Interceptable $ic;

  /**
   * Per-object holder that transient excludes from Java serialization.
   */
  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      // A null result skips both the interceptor store and the post-clinit call.
      InterceptResult result = interceptable.invokeClinit(-912988529, "Lmz0/a$g;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988529, "Lmz0/a$g;");
        }
      }
    }
  }

  public DimenIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      // If the flag lacks bit 1 the constructor simply completes; if it has it, this object is
      // passed as thisArg so invokeInitBody can act on it.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
