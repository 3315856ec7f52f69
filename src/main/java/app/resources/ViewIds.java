/*
 * Holds public static int view id fields in text-sorted order, together with the Titan hooks used
 * by these id classes: a static block that may install an interceptor in $ic, and a constructor
 * that lets that interceptor run the init body. The field initializers all run, in declaration
 * order, before the static block, and the class completes setup before any instance is built, so
 * constructors see whatever $ic the block left.
 */
package app.resources;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ViewIds {
  /**
   * Fields are listed in plain string order, which is why the numbered names do not follow numeric
   * order.
   */
  public static int accessibility_action_clickable_span = 2130771969;

  /**
   * There are 32 custom action fields, numbered 0 to 31; with string sorting, _10 through _19 sit
   * between _1 and _2, and _30 and _31 sit between _3 and _4.
   */
  public static int accessibility_custom_action_0 = 2130771969;

  public static int accessibility_custom_action_1 = 2130771969;

  public static int accessibility_custom_action_10 = 2130771969;

  public static int accessibility_custom_action_11 = 2130771969;

  public static int accessibility_custom_action_12 = 2130771969;

  public static int accessibility_custom_action_13 = 2130771969;

  public static int accessibility_custom_action_14 = 2130771969;

  public static int accessibility_custom_action_15 = 2130771969;

  public static int accessibility_custom_action_16 = 2130771969;

  public static int accessibility_custom_action_17 = 2130771969;

  public static int accessibility_custom_action_18 = 2130771969;

  public static int accessibility_custom_action_19 = 2130771969;

  public static int accessibility_custom_action_2 = 2130771969;

  public static int accessibility_custom_action_20 = 2130771969;

  public static int accessibility_custom_action_21 = 2130771969;

  public static int accessibility_custom_action_22 = 2130771969;

  public static int accessibility_custom_action_23 = 2130771969;

  public static int accessibility_custom_action_24 = 2130771969;

  public static int accessibility_custom_action_25 = 2130771969;

  public static int accessibility_custom_action_26 = 2130771969;

  public static int accessibility_custom_action_27 = 2130771969;

  public static int accessibility_custom_action_28 = 2130771969;

  public static int accessibility_custom_action_29 = 2130771969;

  public static int accessibility_custom_action_3 = 2130771969;

  public static int accessibility_custom_action_30 = 2130771969;

  public static int accessibility_custom_action_31 = 2130771969;

  public static int accessibility_custom_action_4 = 2130771969;

  public static int accessibility_custom_action_5 = 2130771969;

  public static int accessibility_custom_action_6 = 2130771969;

  public static int accessibility_custom_action_7 = 2130771969;

  public static int accessibility_custom_action_8 = 2130771969;

  public static int accessibility_custom_action_9 = 2130771969;

  /**
   * action_text comes before actions because the underscore character sorts below any lowercase
   * letter.
   */
  public static int action_container = 2130771969;

  public static int action_divider = 2130771969;

  public static int action_image = 2130771969;

  public static int action_text = 2130771969;

  public static int actions = 2130771969;

  public static int async = 2130771969;

  public static int blocking = 2130771969;

  public static int chronometer = 2130771969;

  public static int dialog_button = 2130771969;

  public static int forever = 2130771969;

  public static int icon = 2130771969;

  public static int icon_group = 2130771969;

  public static int info = 2130771969;

  public static int italic = 2130771969;

  public static int line1 = 2130771969;

  public static int line3 = 2130771969;

  public static int normal = 2130771969;

  public static int notification_background = 2130771969;

  public static int notification_main_column = 2130771969;

  public static int notification_main_column_container = 2130771969;

  public static int right_icon = 2130771969;

  public static int right_side = 2130771969;

  public static int tag_accessibility_actions = 2130771969;

  public static int tag_accessibility_clickable_spans = 2130771969;

  public static int tag_accessibility_heading = 2130771969;

  public static int tag_accessibility_pane_title = 2130771969;

  public static int tag_screen_reader_focusable = 2130771969;

  public static int tag_state_description = 2130771969;

  public static int tag_transition_group = 2130771969;

  public static int tag_unhandled_key_event_manager = 2130771969;

  public static int tag_unhandled_key_listeners = 2130771969;

  /**
   * text comes before text2 because a string that is a prefix of another sorts first.
   */
  public static int text = 2130771969;

  public static int text2 = 2130771969;

  public static int time = 2130771969;

  public static int title = 2130771969;

  /**
   * Holds the interceptor from the clinit result when one is supplied; otherwise it remains null
   * and each constructor runs with no Titan calls.
   */
  public static Interceptable $ic;

  public transient FieldHolder $fh;

  // Lets an installed Titan patch hook the static initialization.
  static {
    ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
    if (interceptable != null) {
      // The descriptor string and id sent here are sent again, unchanged, to invokePostClinit when
      // bit 1 of the flags is set.
      InterceptResult result = interceptable.invokeClinit(-912988405, "Lmz0/a$k;");
      if (result != null) {
        Interceptable interceptor = result.interceptor;
        if (interceptor != null) {
          $ic = interceptor;
        }
        // For flags 3, 3 & 1 = 1 and the post hook runs; for flags 2, 2 & 1 = 0 and the block
        // ends.
        if ((result.flags & 1) != 0) {
          interceptable.invokePostClinit(-912988405, "Lmz0/a$k;");
        }
      }
    }
  }

  public ViewIds() {
    Interceptable interceptable = $ic;
    if (interceptable != null) {
      InitContext context = TitanRuntime.newInitContext();
      interceptable.invokeUnInit(65537, context);
      int flag = context.flag;
      // Passing this as thisArg happens only on this branch, after invokeUnInit, so the
      // interceptor gets the object only when it asked for the init body.
      if ((flag & 1) != 0) {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65537, context);
        return;
      }
    }
  }
}
