/*
 * Exposes one shared instance whose getConfig hands back the process-wide credentials object from
 * CredentialsHolder. Every method and the constructor first consult the static interceptor $ic,
 * and when it returns a non-null result, that result replaces the normal body. The static
 * initializer may install $ic from the class-initialization interceptor storage. If that result's
 * lowest flag bit is set, it leaves INSTANCE null instead of constructing it.
 */
package app.credentials;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ConfigProvider {
    /**
     * Null when class initialization was taken over by the interceptor, so code reading INSTANCE
     * must be prepared for null.
     */
    public static final ConfigProvider INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1216524959, "Lrk0/a$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1216524959, "Lrk0/a$a;");
                        // original initializer is skipped
                        INSTANCE = null;
                        break clinit;
                    }
                }
            }
            INSTANCE = new ConfigProvider();
        }
    }

    public final Credentials getConfig() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null interceptor result wins; otherwise the shared DefaultCredentials singleton is
        // returned, created on first use by CredentialsHolder.
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (Credentials) invokeV.objValue;
        }
        return CredentialsHolder.getInstance();
    }

    public ConfigProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }
}
