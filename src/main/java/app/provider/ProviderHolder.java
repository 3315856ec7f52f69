/*
 * Keeps a shared default CacheStore and serves it through getProvider, or through getInstance,
 * which forwards to it. The static initializer first asks the Titan runtime; it may install $ic
 * and, on flag bit 1, skip creating both instance and defaultHolder. getProvider is static, so it
 * passes null as the receiver to invokeV and returns the interceptor's CacheStore when one comes
 * back. Otherwise it returns defaultHolder, which is therefore only non-null after normal
 * initialization.
 */
package app.provider;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.jvm.JvmStatic;

public final class ProviderHolder {
    /**
     * Returned by getProvider as a CacheStore; created right after instance in the static
     * initializer.
     */
    public static DefaultCacheStore defaultHolder;
    public static ProviderHolder instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(-2008996051, "Ltd/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // Kept even when initialization is skipped, so getProvider still consults
                        // this interceptor.
                        $ic = interceptor;
                    }
                    // flag 1: the patch takes over the initializer, the fields are left to it
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(-2008996051, "Ltd/a;");
                        break init;
                    }
                }
            }
            // Both fields are created only on this path; when the flag skips initialization,
            // neither is assigned here.
            instance = new ProviderHolder();
            defaultHolder = new DefaultCacheStore();
        }
    }

    public ProviderHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                int i = newInitContext.flag;
                boolean z = (i & 2) != 0;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    /** The detail page's name for [getProvider]. */
    public static CacheStore getInstance() {
        return getProvider();
    }

    @JvmStatic
    public static final CacheStore getProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // There is no receiver for a static method, so null is passed in its place.
            InterceptResult invokeV = interceptable.invokeV(65538, (Object) null);
            if (invokeV != null) {
                return (CacheStore) invokeV.objValue;
            }
        }
        // With no interceptor result, every caller shares this single store.
        return defaultHolder;
    }
}
