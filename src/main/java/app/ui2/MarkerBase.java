/*
 * Abstract base for Marker types whose constructor lets the Titan interceptor $ic run the
 * construction body in its place.
 */
package app.ui2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class MarkerBase implements Marker {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public MarkerBase() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            // Bit 1 of the context flag means the interceptor runs the body with this as receiver;
            // with nothing after this block, construction ends either way.
            if ((newInitContext.flag & 1) != 0) {
                int i = newInitContext.flag;
                boolean z = (i & 2) != 0;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }
}
