/*
 * Supplies the shared ActionSink. It returns the interceptor's object result when there is one,
 * otherwise ActionSink.DEFAULT, the single NoOpActionSink created when the interface is
 * initialised.
 */
package app.sinks;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SinkProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static ActionSink getDefault() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (ActionSink) result.objValue;
            }
        }
        return ActionSink.DEFAULT;
    }
}
