/*
 * Singleton that chooses the OverlayApi implementation. getOverlay returns the hotfix
 * interceptor's object when it answers, and otherwise delegates to DefaultOverlayFactory. The
 * static block may store an interceptor from class initialization in $ic, and every method checks
 * $ic first.
 */
package app.overlay2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.jvm.JvmStatic;

import app.debug.DefaultOverlayFactory;

public final class OverlayFactory {
    public static final OverlayFactory INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // INSTANCE stays null when the hotfix runtime takes over class initialization
        OverlayFactory instance = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        create: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2071831613, "Lql0/a$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2071831613, "Lql0/a$a;");
                        break create;
                    }
                }
            }
            instance = new OverlayFactory();
        }
        INSTANCE = instance;
    }

    /**
     * The constructor has no work of its own. With an interceptor whose init flag has bit 1 set,
     * invokeInitBody runs a replacement body on this object.
     */
    public OverlayFactory() {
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
     * Declared static, so OverlayHolder calls it without going through INSTANCE, and it works even
     * when INSTANCE was never created.
     */
    @JvmStatic
    public static final OverlayApi getOverlay() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (OverlayApi) result.objValue;
            }
        }
        // Nothing is cached here; each call asks DefaultOverlayFactory again and returns whatever
        // it gives at that moment.
        return DefaultOverlayFactory.getOverlay();
    }
}
