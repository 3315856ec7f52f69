/*
 * Wraps a single int value set from its constructor and exposes a static Companion instance
 * created when the class loads. Class loading and construction each pass through the Titan patch
 * hook first, which can take over either step.
 */
package app.profile.util;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class CounterHolder {

    public static final Companion holder;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public int value;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        Companion companion = null;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2022402001, "Les/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // Breaking out here skips creating the Companion, so holder stays null
                    // whenever the patch requests post-init.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2022402001, "Les/a;");
                        break clinit;
                    }
                }
            }
            companion = new Companion();
        }
        // The local is assigned to the final field once, after the labeled block, so every path
        // sets holder exactly once.
        holder = companion;
    }

    public CounterHolder(int v) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The int is boxed into initArgs so the patch sees the constructor argument.
            context.initArgs = new Object[]{v};
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // Reached only when the patch did not take over the constructor.
        this.value = v;
    }
}
