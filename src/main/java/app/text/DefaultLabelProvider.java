/*
 * Implements LabelProvider with a label that is null unless a Titan interceptor supplies one. Its
 * constructor likewise has no body of its own, and an interceptor can replace that body.
 */
package app.text;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DefaultLabelProvider implements LabelProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DefaultLabelProvider() {
        // Titan hotfix interception of the constructor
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

    @Override()
    public java.lang.String getLabel() {
        // Titan hotfix interception
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Passes this as the receiver so an interceptor can answer per instance. A null result
            // means there is no override, and getLabel then returns null, so callers must handle a
            // missing label.
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }
}
