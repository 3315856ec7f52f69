/*
 * PayCallback with empty default behavior: isEnabled reports false and onPayResult ignores its
 * arguments. Either method's work comes from the static interceptor when one is installed and
 * returns a non-null result.
 */
package ui.recharge;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import pay.data.PayResult;

import app.callback.base.ExtendedCallback;

import pay.api.PayCallback;

public final class PayStatusHandler implements PayCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public PayStatusHandler() {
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
    public boolean isEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Boolean results are read from booleanValue, not objValue.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    @Override
    public void onPayResult(PayResult res, ExtendedCallback extCallback) {
        Interceptable interceptable = $ic;
        // invokeLL receives the receiver and both arguments; the method returns whether or not the
        // hook handled them.
        if (interceptable == null || interceptable.invokeLL(1048577, this, res, extCallback) == null) {
            return;
        }
    }
}
