/*
 * A class with no fields or methods of its own; its only code is the constructor's Titan patch
 * hook.
 */
package app.profile.util;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ViewModelBase {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Subclass constructors run this hook first. When no interceptor is installed it returns
     * without doing anything.
     */
    public ViewModelBase() {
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
