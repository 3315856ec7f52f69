/*
 * Holds no state or behavior of its own beyond the Titan patch hook run during construction.
 */
package app.profile.util;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UiHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * With no interceptor installed the constructor does nothing. A patch that sets bit 1 of the
     * context flag supplies the body instead.
     */
    public UiHelper() {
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
