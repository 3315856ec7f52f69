/*
 * Sends render and attach calls to whatever ViewRenderer DefaultRouter.getDefault returns at call
 * time, so the dispatcher keeps no renderer of its own. Its static initializer follows the same
 * class-init interception as DefaultRouter: any returned interceptor goes into $ic, and INSTANCE
 * stays null when bit 1 of the flags is set. renderDefault takes a bit mask and, when bit 4 is
 * set, replaces the type with null before render runs.
 */
package render;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 渲染调度器，委托给 DefaultRouter 提供的默认渲染器
 */
public final class RenderDispatcher {
    public static final RenderDispatcher INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        RenderDispatcher created = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1691242536, "Ldh0/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1691242536, "Ldh0/b;");
                        break clinit;
                    }
                }
            }
            created = new RenderDispatcher();
        }
        // 拦截器接管类初始化时不创建实例
        INSTANCE = created;
    }

    public RenderDispatcher() {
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

    /**
     * Example: mask 4 or 6 passes a null type, while mask 0 or 3 keeps the caller's type; marker
     * is ignored.
     */
    public static void renderDefault(RenderDispatcher renderDispatcher, Context context, ViewGroup viewGroup, String type, int mask, Object marker) {
        if ((mask & 4) != 0) {
            type = null;
        }
        // render still consults the interceptor, so going through renderDefault does not bypass
        // it.
        renderDispatcher.render(context, viewGroup, type);
    }

    public final void render(Context context, ViewGroup viewGroup, String type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048576, this, context, viewGroup, type) == null) {
            // The renderer is looked up on every call; if getDefault returns null, this throws
            // NullPointerException.
            DefaultRouter.getDefault().render(context, viewGroup, type);
        }
    }

    public final void attach(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, context) == null) {
            DefaultRouter.getDefault().attach(context);
        }
    }
}
