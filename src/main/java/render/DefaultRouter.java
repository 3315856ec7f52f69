/*
 * Holds a class-wide singleton and a static lookup for the default ViewRenderer. The static
 * initializer asks the class-init interceptor storage whether to take over initialization. A
 * returned interceptor is stored in $ic; if bit 1 of the result flags is set, the post-init hook
 * runs and the block is left early. getDefault never uses the instance: it returns the
 * interceptor's object when one answers, otherwise RouterFactory.getRenderer().
 */
package render;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.jvm.JvmStatic;

import router.RouterFactory;

/**
 * Default router
 * 提供默认的 ViewRenderer
 */
public final class DefaultRouter {
    public static final DefaultRouter instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        DefaultRouter created = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1786390380, "Ldh0/a$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // The interceptor is kept even when bit 1 is clear, so later constructor
                        // and getDefault calls can still be intercepted.
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1786390380, "Ldh0/a$a;");
                        break clinit;
                    }
                }
            }
            created = new DefaultRouter();
        }
        // 拦截器接管类初始化时不创建实例
        instance = created;
    }

    public DefaultRouter() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int extraFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    @JvmStatic
    public static final ViewRenderer getDefault() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Any non-null result is cast and returned as the renderer, so the interceptor decides
            // the value, null included.
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (ViewRenderer) result.objValue;
            }
        }
        return RouterFactory.getRenderer();
    }
}
