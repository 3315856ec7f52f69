/*
 * Implements ActionSink with empty onEnter and onExit, so holders can signal enter and exit with
 * no effect unless the static interceptor takes over. ActionSink.DEFAULT holds an instance of this
 * class, and SinkProvider.getDefault returns that field when not intercepted.
 */
package app.sinks;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NoOpActionSink implements ActionSink {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NoOpActionSink() {
        // When an interceptor is installed, it runs an init step first. If bit 1 of the flag is
        // set, it also runs its init body with this instance.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @java.lang.Override
    public void onEnter() {
        Interceptable interceptable = $ic;
        // Whatever the interceptor returns, the method ends here without further work. onExit
        // below follows the same shape.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            return;
        }
    }

    @java.lang.Override
    public void onExit() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            return;
        }
    }
}
