/*
 * Holds sixty-eight public static int values under distinct names and routes class initialization
 * and construction through Titan runtime hooks. Java runs the field initializers in textual order
 * before the static block, so every field already holds its starting value when the class-init
 * interceptor is consulted. The static block may then store an interceptor in $ic, and each
 * constructor call reads $ic to decide whether a patch builds the instance.
 */
package app.res;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResId {
    /**
     * Static initialization finishes before any instance can exist, so this constructor sees $ic
     * as class init left it, unless other code has reassigned the public field since.
     */
    public ResId() {
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        // A null $ic is the normal path: no context is created and construction completes at once.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // The flag is read from the context after invokeUnInit returns. Only bit 0 matters
            // here, and when it is clear the patch is not given the instance.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                // invokeInitBody receives the same code as invokeUnInit, so the two have to be
                // changed together.
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * The thirty-two accessibility_custom_action fields, numbered 0 through 31, are declared in
     * string order, so 10 to 19 come before 2. Like every field here, they share one starting
     * value and, being non-final, are looked up at run time.
     */
    public static int accessibility_action_clickable_span = 2130771969;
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
    public static int text = 2130771969;
    public static int text2 = 2130771969;
    public static int time = 2130771969;
    public static int title = 2130771969;
    public static Interceptable $ic;
    /**
     * $fh is transient and per instance; this class neither reads nor writes it.
     */
    public transient FieldHolder $fh;

    static {
        // Lets a Titan patch hook class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            // invokeClinit gets this class's number and string, and the identical pair is passed
            // to invokePostClinit below.
            InterceptResult result = interceptable.invokeClinit(2071492908, "Ldr0/a$k;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // The post-init call happens only when the result is non-null and bit 0 of its
                // flags is set, and it comes after $ic has been updated.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2071492908, "Ldr0/a$k;");
                }
            }
        }
    }
}
