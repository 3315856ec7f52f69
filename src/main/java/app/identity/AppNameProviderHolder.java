/*
 * Lazily creates one AppNameProvider and hands it to every caller, unless the static interceptor
 * returns a different object for that call.
 */
package app.identity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AppNameProviderHolder {
    public static Interceptable $ic;
    public static volatile AppNameProvider instance;
    public transient FieldHolder $fh;

    public static AppNameProvider getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (AppNameProvider) result.objValue;
            }
        }
        AppNameProvider provider;
        // The class lock is taken on every call, so two threads racing on first use still create
        // only one provider, and the volatile field keeps the stored reference visible to readers.
        synchronized (AppNameProviderHolder.class) {
            if (instance == null) {
                instance = new AppNameProvider();
            }
            provider = instance;
        }
        return provider;
    }
}
