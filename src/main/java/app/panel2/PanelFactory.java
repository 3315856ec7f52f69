/*
 * Singleton that chooses the PanelApi implementation. getPanel returns the hotfix interceptor's
 * object when it answers, and otherwise whatever DefaultPanelFactory.getPanel returns. The static
 * block may store an interceptor from class initialization in $ic, which getPanel and the
 * constructor consult first.
 */
package app.panel2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.logger.DefaultPanelFactory;

public final class PanelFactory {
    public static final PanelFactory INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // INSTANCE stays null when the hotfix runtime takes over class initialization
        PanelFactory instance = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        create: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1184327932, "Lqm0/a$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1184327932, "Lqm0/a$a;");
                        break create;
                    }
                }
            }
            instance = new PanelFactory();
        }
        INSTANCE = instance;
    }

    /**
     * Empty apart from the interceptor hook: with bit 1 in the init flag, invokeInitBody runs a
     * replacement body with this object as thisArg.
     */
    public PanelFactory() {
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

    /**
     * Unlike OverlayFactory.getOverlay, this is an instance method, so callers reach it through
     * INSTANCE and this is passed to the interceptor.
     */
    public final PanelApi getPanel() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (PanelApi) result.objValue;
            }
        }
        // No result is cached; every call goes back to DefaultPanelFactory.
        return DefaultPanelFactory.getPanel();
    }
}
