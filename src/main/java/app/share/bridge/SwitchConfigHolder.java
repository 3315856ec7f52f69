/*
 * Supplies the shared SwitchConfig. During class setup the interceptor may install $ic and claim
 * initialization; otherwise ShareBridgeProvider's config goes into instance. getInstance lets $ic
 * answer first, then returns instance, replacing null with SwitchConfig.DEFAULT.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * 配置开关
 */
public final class SwitchConfigHolder {
    public static SwitchConfig instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // 未被 Titan 拦截时，从提供方获取实现
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(393076348, "Lc80/a$b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // Bit 1 of flags decides the branch: flags 1 calls invokePostClinit and leaves
                // instance null, flags 0 asks the provider.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(393076348, "Lc80/a$b;");
                } else {
                    instance = ShareBridgeProvider.getSwitchConfig();
                }
            } else {
                instance = ShareBridgeProvider.getSwitchConfig();
            }
        } else {
            instance = ShareBridgeProvider.getSwitchConfig();
        }
    }

    public static SwitchConfig getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (SwitchConfig) result.objValue;
            }
        }
        // The default is written once, so later calls take the stored object without reaching this
        // branch.
        if (instance == null) {
            instance = SwitchConfig.DEFAULT;
        }
        return instance;
    }
}
