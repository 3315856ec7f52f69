/*
 * Holder for the MiteRex singleton: INSTANCE is built through the token constructor with null,
 * during class initialization. The JVM runs that initialization once, on first access, which comes
 * from MiteRex.getInstance.
 */
package app.miterex;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class MiteRexHolder {
    public static MiteRex INSTANCE;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hotfix may take over static initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-595629857, "Lmg0/c$b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Bit 1 set means the interceptor initialized the class. INSTANCE is then not
                    // created here, and getInstance's fallback yields null unless the interceptor
                    // assigned it.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-595629857, "Lmg0/c$b;");
                        break initialize;
                    }
                }
            }
            INSTANCE = new MiteRex(null);
        }
    }
}
