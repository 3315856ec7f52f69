/*
 * Default ResourcesProvider that answers only through a Titan interceptor in $ic. getResources
 * returns the interceptor's object value, and returns null when no interceptor is set or it
 * returns no result. Callers must therefore handle a null Resources.
 */
package skin;

import android.content.res.Resources;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ResourcesProviderImpl implements ResourcesProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ResourcesProviderImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 set means the interceptor ran the constructor body on this instance, so the
            // empty default body is skipped.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public Resources getResources() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (Resources) result.objValue;
            }
        }
        return null;
    }
}
