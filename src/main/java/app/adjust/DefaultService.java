/*
 * Default Service implementation whose constructor has no body of its own; if a Titan interceptor
 * in $ic sets bit 1 of the context flag, invokeInitBody runs a replacement body with thisArg bound
 * to this, and the constructor returns.
 */
package app.adjust;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class DefaultService implements Service {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DefaultService() {
        // Titan hotfix interception of the constructor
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
}
