package app.bridge;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import tv.GlobalContextHolder;

/**
 * Supplies the process-wide CookieProvider. Class initialization takes the provider from
 * GlobalContextHolder, except when the Titan class-init interceptor returns flags with bit 1 set.
 * In that case post-initialization is delegated and the field is left untouched. getProvider
 * prefers a result from the method interceptor, then the field, and finally
 * CookieProvider.DEFAULT, which it stores for later calls.
 */
public final class CookieProviderHolder {

    /**
     * Can be null after class initialization if initialization was delegated; getProvider covers
     * that case.
     */
    public static CookieProvider provider;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1717939802, "Lsv/c$b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    // Installing the returned interceptor here routes later getProvider calls
                    // through it.
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1717939802, "Lsv/c$b;");
                } else {
                    provider = GlobalContextHolder.getCookieProvider();
                }
            } else {
                provider = GlobalContextHolder.getCookieProvider();
            }
        } else {
            provider = GlobalContextHolder.getCookieProvider();
        }
    }

    public static CookieProvider getProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result short-circuits the lookup, so the field and the default are
            // bypassed.
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (CookieProvider) result.objValue;
            }
        }
        // After the first fallback the default is cached, so later calls skip this branch.
        if (provider == null) {
            provider = CookieProvider.DEFAULT;
        }
        return provider;
    }
}
