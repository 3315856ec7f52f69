/*
 * Holds one static int, configValue, computed once during class initialization as 10 dp converted
 * through DisplayUtils.dpToPx. A class-init interceptor may first install $ic. When its result
 * carries flag bit 1, it finishes initialization through invokePostClinit, and the conversion here
 * is skipped.
 */
package landing.presenter.actions;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import util.DisplayUtils;

public final class LandingConfigHolder {

    // 配置项
    public static int configValue;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2008934070, "Lok0/l;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2008934070, "Lok0/l;");
                } else {
                    configValue = (int) DisplayUtils.dpToPx(10);
                }
            } else {
                // The same conversion runs when the interceptor returns null, when it leaves bit 1
                // clear, or when no interceptor exists.
                configValue = (int) DisplayUtils.dpToPx(10);
            }
        } else {
            configValue = (int) DisplayUtils.dpToPx(10);
        }
    }

}
