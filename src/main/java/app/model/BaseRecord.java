/*
 * Defines an empty record type whose constructor lets an installed static interceptor initialise
 * each new instance.
 */
package app.model;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class BaseRecord {
    public transient FieldHolder $fh;
    public static Interceptable $ic;

    /**
     * The interceptor first fills the init context; only when bit 1 of its flag is set does it
     * receive this object as thisArg and run its own init body.
     */
    public BaseRecord() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int secondFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }
}
