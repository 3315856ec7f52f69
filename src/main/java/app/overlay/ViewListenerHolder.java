/*
 * Provides one instance, created at class initialization, whose getViewListener returns the
 * ViewLayoutListener from ViewListenerFactory unless an interceptor supplies one. The static
 * initializer checks the class-init interceptor store before anything else. That store may install
 * the instance interceptor $ic and, when bit 0 is set in its result flags, run the post-init hook
 * and skip creating INSTANCE.
 */
package app.overlay;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.share.voicechat.ViewListenerFactory;

public final class ViewListenerHolder {
    public static ViewListenerHolder INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1294145776, "Lpj0/s$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The hotfix runtime has taken over the class initialisation.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1294145776, "Lpj0/s$a;");
                        break init;
                    }
                }
            }
            // Built after $ic may have been installed above, so the constructor's interceptor
            // check covers this first instance too.
            INSTANCE = new ViewListenerHolder();
        }
    }

    public ViewListenerHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public final ViewLayoutListener getViewListener() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The result is consulted only when $ic is set; a null result still falls back to the
            // factory, which is asked again on every call.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (ViewLayoutListener) result.objValue;
            }
        }
        return ViewListenerFactory.getInstance();
    }
}
