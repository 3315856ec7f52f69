/*
 * Carries one mutable boolean, set from the constructor argument unless an interceptor replaces
 * the constructor body.
 */
package app.overlay;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ToggleState {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public boolean enabled;

    public ToggleState(boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[1];
            // The boolean is boxed into the argument array so the interceptor can see the
            // constructor input.
            context.initArgs[0] = enabled;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // The hotfix runtime replaces the constructor body.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Only the default path assigns the field here; because the field is public, it can also
        // be changed directly afterwards.
        this.enabled = enabled;
    }
}
