/*
 * Supplies the current app id by asking the AppInfo returned from AppInfoHolder.getAppInfo, with a
 * hotfix check in front of each member. Static initialization first asks the class-init
 * interceptor in ClassClinitInterceptorStorage for a replacement interceptor and stores any it
 * returns in $ic. The constructor and getAppId then read $ic, and a non-null interceptor result
 * overrides the built-in body. The single shared instance is built at load time, and AppInfo
 * exposes it as a constant.
 */
package app.auth;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class AppIdHolder {

    /**
     * AppInfo.instance is initialized from this field, so both refer to the same object, or both
     * are null.
     */
    public static final AppIdHolder instance;
    // hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        boolean postClinit = false;
        if (interceptable != null) {
            // The result decides two things: a non-null interceptor replaces $ic for every later
            // call, and flag bit 1 triggers the post-clinit hook.
            InterceptResult result = interceptable.invokeClinit(-2033103447, "Ltj/b$a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // Only bit 1 matters here; for example, flags 3 runs the hook and flags 2 does
                // not.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2033103447, "Ltj/b$a;");
                    postClinit = true;
                }
            }
        }
        // the default instance is only created when no post-clinit hook ran
        instance = postClinit ? null : new AppIdHolder();
    }

    public AppIdHolder() {
        // $ic is read once into a local so that the null check and the calls after it use the same
        // interceptor.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // When bit 1 of the context flag is set, the runtime runs its own constructor body
            // with this as receiver and the constructor returns early. Otherwise the object keeps
            // the default construction.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public final String getAppId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result means the interceptor handled the call, and its object value is
            // cast to String. A null result falls through to the default lookup.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // The default path goes through AppInfoHolder, which may itself be intercepted, so the id
        // comes from whatever AppInfo that holder returns.
        return AppInfoHolder.getAppInfo().getAppId();
    }
}
