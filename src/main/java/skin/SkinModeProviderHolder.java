/*
 * Keeps one shared SkinModeProvider built when the class loads and returns it from
 * getSkinModeProvider. A Titan interceptor gets the first say in the static initializer. If bit 1
 * of its result flags is set, the post-init hook runs and the default SkinModeProviderImpl is not
 * created here. Any interceptor handed back is stored in $ic and tried first by each getter call.
 */
package skin;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;


public class SkinModeProviderHolder {
    public static SkinModeProviderImpl instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix hook: a patch may take over class initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2114215433, "Lsa0/k;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The flag check comes after the interceptor is stored, so $ic is set even
                    // when initialization is taken over.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2114215433, "Lsa0/k;");
                        break init;
                    }
                }
            }
            instance = new SkinModeProviderImpl();
        }
    }

    /**
     * The patch's result wins when it answers; otherwise the instance built when the class loads is
     * returned.
     */
    public static SkinModeProvider getSkinModeProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (SkinModeProvider) result.objValue;
            }
        }
        return instance;
    }
}
