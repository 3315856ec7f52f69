/*
 * Resolves the AuthService used for sharing. getImpl returns the interceptor's object when a
 * hotfix handles the call, and otherwise the service from AuthProviderFactory. Static
 * initialization installs any interceptor from ClassClinitInterceptorStorage into $ic, then builds
 * the shared instance unless a post-clinit hook ran. The constructor defers to the interceptor's
 * init body when its context flag has bit 1 set.
 */
package app.auth;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.auth.provider.AuthProviderFactory;
import kotlin.jvm.JvmStatic;

public final class AuthServiceHolder {
    
    public static final AuthServiceHolder instance;
    // hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        boolean postClinit = false;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2033133207, "Ltj/a$b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2033133207, "Ltj/a$b;");
                    postClinit = true;
                }
            }
        }
        // the default instance is only created when no post-clinit hook ran
        instance = postClinit ? null : new AuthServiceHolder();
    }

    public AuthServiceHolder() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // invokeUnInit fills the context flag, and that flag decides which constructor path
            // runs. Bit 1 means the runtime supplies the constructor body.
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                // With thisArg set, the runtime's init body runs against this object, and the
                // return skips the default path.
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    @JvmStatic
    public static final AuthService getImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The method is static, so the receiver passed to the interceptor is null. A non-null
            // result's object value becomes the service.
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (AuthService) result.objValue;
            }
        }
        // Nothing is cached here, so each getImpl call without a hotfix asks the factory afresh.
        return AuthProviderFactory.getAuthService();
    }
}
