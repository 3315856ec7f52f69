/*
 * Holds no state or behavior of its own; construction only gives an installed interceptor the
 * chance to replace the constructor body.
 */
package app.service;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class SettingsBase {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Nothing in this class assigns $ic, so the interceptor path runs only if outside code sets
     * it; thisArg is filled in before invokeInitBody.
     */
    public SettingsBase() {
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
