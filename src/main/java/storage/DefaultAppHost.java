/*
 * Fallback AppHost that AppHolder installs at class initialization. Without interceptor results,
 * it creates no resolver and gives an empty string as the name.
 */
package storage;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DefaultAppHost implements AppHost {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * When the interceptor's init flag has bit 1 set, construction goes to invokeInitBody and the
     * constructor returns early.
     */
    public DefaultAppHost() {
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

    @Override
    public DirectoryResolver createResolver(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, context);
            if (result != null) {
                return (DirectoryResolver) result.objValue;
            }
        }
        // Callers of createResolver must handle null, since null comes back whenever no
        // interceptor answers. The context argument is not used on this path.
        return null;
    }

    @Override
    public String getAppName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Likewise, an empty string comes back unless an interceptor result supplies the name.
        return "";
    }
}
