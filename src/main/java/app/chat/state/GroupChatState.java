/*
 * Keeps a static ready flag, which the code here leaves at its default false. When the class
 * loads, it lets the Titan class-init hook install a patch interceptor.
 */
package app.chat.state;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class GroupChatState {

    public static boolean ready;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix hook for the static initializer
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1726336427, "Leo0/e;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // Bit 1 of the result flags requests the post-init callback. No other static state
                // is set in this block, so the flag changes nothing else that follows.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1726336427, "Leo0/e;");
                }
            }
        }
    }
}
