/*
 * Declares an empty class whose constructor lets a Titan interceptor, if one is stored in $ic,
 * take over building the instance.
 */
package app.res;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResEmptyO {
    /**
     * $ic is public and static with no initializer here, so it starts null and only an outside
     * assignment can install an interceptor.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ResEmptyO() {
        // Lets a Titan patch take over construction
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
