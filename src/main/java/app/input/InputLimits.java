/*
 * Returns the input limit: 100 when FlagSourceHolder.isEnabled() is true, otherwise 200, unless an
 * installed interceptor returns its own value.
 */
package app.input;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.duplex.log.FlagSourceHolder;

public final class InputLimits {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final int getInputLimit() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return result.intValue;
            }
        }
        return FlagSourceHolder.isEnabled() ? 100 : 200;
    }
}
