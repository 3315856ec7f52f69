/*
 * Keeps a singleton of itself plus one shared SkinModeController, builds both in the static
 * initializer and exposes the controller through getController. Unlike the other holders, the
 * stored controller is a FallbackController rather than an Impl class. A Titan interceptor
 * consulted while the class loads can claim initialization, in which case neither object is
 * created here. Any interceptor it returns is kept in $ic and tried first on each getter call.
 */
package skin;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.jvm.JvmStatic;


public final class SkinModeControllerHolder {
    public static SkinModeControllerHolder instance;
    public static SkinModeController controller;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix hook: a patch may take over class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2114215154, "Lsa0/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2114215154, "Lsa0/b;");
                        break init;
                    }
                }
            }
            instance = new SkinModeControllerHolder();
            // The default controller is created eagerly here, so once class loading completes
            // normally getController can return it without a null check or lazy setup.
            controller = new FallbackController();
        }
    }

    public SkinModeControllerHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 set means the interceptor ran the constructor body on this instance, and
            // construction ends here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * The patch's result wins when it answers; otherwise this returns the
     * controller built when the class loads.
     */
    @JvmStatic
    public static final SkinModeController getController() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (SkinModeController) result.objValue;
            }
        }
        return controller;
    }
}
