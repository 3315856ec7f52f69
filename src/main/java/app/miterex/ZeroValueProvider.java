/*
 * ValueProvider whose value is 0 unless a Titan interceptor answers getValue, in which case the
 * interceptor's int result is returned. The constructor likewise lets the interceptor run a
 * replacement body.
 */
package app.miterex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ZeroValueProvider implements ValueProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ZeroValueProvider() {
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
    public int getValue() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        // A null result counts as no answer, so the fallback 0 is returned, the same as when no
        // interceptor is installed.
        if (interceptable == null || (result = interceptable.invokeV(1048576, this)) == null) {
            return 0;
        }
        return result.intValue;
    }
}
