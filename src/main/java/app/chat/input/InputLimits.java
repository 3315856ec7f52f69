/*
 * Supplies an input limit that depends on a debug flag: 100 when DebugConfig2.isEnabled() is true
 * and 200 otherwise, unless an installed interceptor returns its own int.
 */
package app.chat.input;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import debug.DebugConfig2;

public final class InputLimits {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final int getLimit() {
        // Titan hotfix interception
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return result.intValue;
            }
        }
        return DebugConfig2.isEnabled() ? 100 : 200;
    }
}
