/*
 * Implements TextProvider with an empty string as its default text. Both the constructor and
 * getText consult $ic first when it is set, and fall back to the plain behaviour otherwise.
 */
package singletons;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.overlay.TextProvider;

public final class DefaultTextProvider implements TextProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DefaultTextProvider() {
        // Hot-patch interception point for construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When the interceptor sets bit 1 of the context flag, it receives this object as
            // thisArg and runs its own constructor body through invokeInitBody, after which
            // construction returns at once.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public String getText() {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // With no interceptor, or a null invokeV result, getText returns an empty string; a
        // non-null result's objValue is cast to String and returned instead.
        return "";
    }
}
