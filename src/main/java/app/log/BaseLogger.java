/*
 * Abstract logger base whose shared static writer is a CharacterJsonWriter, built with a null
 * argument when the class is initialized. Both the constructor and log defer to a Titan
 * interceptor in $ic whenever one is installed.
 */
package app.log;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class BaseLogger {
    public static CharacterJsonWriter writer;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hotfix may take over static initialization
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1947057884, "Lmf0/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With flag bit 1 set, the interceptor handled initialization, so writer is
                    // not created here and stays null unless the interceptor assigned it.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1947057884, "Lmf0/c;");
                        break initialize;
                    }
                }
            }
            writer = new CharacterJsonWriter(null);
        }
    }

    public BaseLogger() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public void log(int priority, String tag, String logJson) {
        Interceptable interceptable = $ic;
        // invokeILL passes the int priority and both strings. Either outcome of this check ends
        // the method, so the interceptor's result is ignored and, with no interceptor installed, a
        // log call does nothing.
        if (interceptable == null || interceptable.invokeILL(1048576, this, priority, tag, logJson) == null) {
            return;
        }
    }
}
