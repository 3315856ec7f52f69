/*
 * Serializable container for a list of PluginAction items, with a shared PluginsSerializer in
 * FACTORY created during class setup. Both the static block and the constructor first defer to the
 * interceptor and fall back to their own setup only when it does not take over.
 */
package app.chat2;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemList implements Serializable {
    public static PluginsSerializer FACTORY;
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ArrayList<PluginAction> items;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(1862094386, "Ljg0/q;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // When bit 1 of the flags is set, only the post-init hook runs, so FACTORY
                    // stays null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1862094386, "Ljg0/q;");
                        break init;
                    }
                }
            }
            FACTORY = new PluginsSerializer();
        }
    }

    public ItemList() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // If the interceptor claims the constructor with bit 1, it runs the body itself and
            // items is not created here, so the field may be null.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        items = new ArrayList<>();
    }
}
