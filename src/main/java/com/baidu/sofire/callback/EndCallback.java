/*
 * Ends a Callback by deferring to the parent's onEnd, unless the static Titan hook $ic is set, in
 * which case the constructor and onEnd first offer their work to it.
 */
package com.baidu.sofire.callback;

import com.baidu.sofire.ac.Callback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class EndCallback extends Callback {
    /**
     * When null, construction and onEnd take their plain path.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public EndCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 means the hook runs the init body itself, with this instance.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public Object onEnd(Object... objArr) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // A null hook or null result falls through to the parent.
        if (!(interceptable == null || (invokeL = interceptable.invokeL(1048576, this, objArr)) == null)) {
            return invokeL.objValue;
        }
        return super.onEnd(objArr);
    }
}
