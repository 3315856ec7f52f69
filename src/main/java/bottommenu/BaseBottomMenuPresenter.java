/*
 * Gives BottomMenuPresenter implementations a shared BottomMenuState slot with a plain getter and
 * setter, and leaves the rest of the interface to subclasses. Each entry point first checks the
 * static $ic interceptor. When an interceptor is installed and answers, its result replaces the
 * normal body; otherwise the code falls through to the field access.
 */
package bottommenu;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class BaseBottomMenuPresenter implements BottomMenuPresenter {

    public static Interceptable $ic;

    public transient FieldHolder $fh;

    /**
     * Starts as null because the constructor assigns nothing, and getState returns it unchanged.
     */
    public BottomMenuState state;

    public BaseBottomMenuPresenter() {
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

    @Override
    public BottomMenuState getState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result means the interceptor handled the call, so its object value is
            // returned instead of the field.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (BottomMenuState) result.objValue;
            }
        }
        return state;
    }

    @Override
    public void setState(BottomMenuState newState) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeL means the interceptor handled the call, and the field is
        // left unchanged.
        if (interceptable == null || interceptable.invokeL(1048577, this, newState) == null) {
            this.state = newState;
        }
    }
}
