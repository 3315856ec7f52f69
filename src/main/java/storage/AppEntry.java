/*
 * Mutable data holder with a list of items plus a key string and a value string. All fields are
 * public and unset until a caller assigns them.
 */
package storage;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class AppEntry {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List items;
    public String key;
    public String value;

    /**
     * When the interceptor's init flag has bit 1 set, invokeInitBody handles construction and the
     * constructor returns early; otherwise it does nothing.
     */
    public AppEntry() {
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
