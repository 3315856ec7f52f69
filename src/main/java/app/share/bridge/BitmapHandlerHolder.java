/*
 * Supplies the shared BitmapHandler. The static initializer lets the class-init interceptor
 * install a per-call interceptor in $ic and possibly take over setup; otherwise it stores
 * ShareBridgeProvider's handler in instance. getInstance lets $ic answer first, then returns
 * instance, falling back to BitmapHandler.DEFAULT.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * 大图处理
 */
public final class BitmapHandlerHolder {
    public static BitmapHandler instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // 未被 Titan 拦截时，从提供方获取实现
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(393195512, "Lc80/e$b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // Bit 1 of flags hands setup to the interceptor: flags 3 runs invokePostClinit and
                // leaves instance null, while flags 2 fetches from the provider.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(393195512, "Lc80/e$b;");
                } else {
                    instance = ShareBridgeProvider.getBitmapHandler();
                }
            } else {
                instance = ShareBridgeProvider.getBitmapHandler();
            }
        } else {
            instance = ShareBridgeProvider.getBitmapHandler();
        }
    }

    public static BitmapHandler getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (BitmapHandler) result.objValue;
            }
        }
        // A null here means setup was handed off or the provider gave nothing; the first call
        // stores DEFAULT so every later call returns that same object.
        if (instance == null) {
            instance = BitmapHandler.DEFAULT;
        }
        return instance;
    }
}
