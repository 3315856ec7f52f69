/*
 * Mutable record of a label, name, path and a HashSet of tags. Each public field stays at its
 * default null until other code sets it.
 */
package storage;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashSet;

public class AppInfo {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String label;
    public String name;
    public String path;
    public HashSet tags;

    /**
     * An interceptor returning init flag bit 1 takes over construction via invokeInitBody;
     * otherwise the constructor does nothing.
     */
    public AppInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
