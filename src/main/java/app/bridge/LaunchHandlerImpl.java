package app.bridge;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Default LaunchHandler that forwards construction and handle calls to the Titan interceptor in
 * $ic. When no interceptor is installed it keeps no state and handle has no effect.
 */
public class LaunchHandlerImpl implements LaunchHandler {

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LaunchHandlerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 hands the constructor body to the interceptor, which receives this instance as
            // thisArg.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void handle(Context context, String appid) {
        Interceptable interceptable = $ic;
        // Both the context and the app id are forwarded; either outcome of the check simply
        // returns.
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, appid) == null) {
            return;
        }
    }
}
