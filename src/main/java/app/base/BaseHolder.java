/*
 * Implements Lifecycle2 with no members of its own; its constructor only consults the static
 * interceptor $ic.
 */
package app.base;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.lifecycle.Lifecycle2;

public final class BaseHolder implements Lifecycle2
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * When $ic is set and the init context's flag has bit 1, the interceptor runs the constructor
     * body with this as thisArg and construction ends there. Otherwise the constructor does
     * nothing more.
     */
    public BaseHolder(){
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

}
