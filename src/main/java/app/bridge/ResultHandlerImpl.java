package app.bridge;

import android.app.Activity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Default ResultHandler that defers construction, process and dispatch to the Titan interceptor in
 * $ic. With no interceptor, process returns null and dispatch does nothing, so the data passed in
 * is neither transformed nor delivered anywhere.
 */
public class ResultHandlerImpl implements ResultHandler {

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ResultHandlerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 set, the interceptor executes the constructor body, given this instance
            // through the context.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public Object process(Object data, Activity activity, boolean on,
            boolean reshowPlayWithLandingBar, boolean autoplayDisable) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // All five arguments are packed in declaration order; the three booleans are autoboxed
            // to Boolean.
            InterceptResult result = interceptable.invokeCommon(1048576, this,
                    new Object[]{data, activity, on, reshowPlayWithLandingBar, autoplayDisable});
            if (result != null) {
                return result.objValue;
            }
        }
        // Null with no interceptor or a null result; for example, process(data, activity, true,
        // false, false) returns null, not data.
        return null;
    }

    @Override
    public void dispatch(Object data) {
        Interceptable interceptable = $ic;
        // Either outcome of the check returns, so dispatching only has an effect through the
        // interceptor.
        if (interceptable == null || interceptable.invokeL(1048577, this, data) == null) {
            return;
        }
    }
}
