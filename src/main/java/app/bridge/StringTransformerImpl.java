package app.bridge;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * StringTransformer whose transform call is answered by the Titan interceptor in $ic when one is
 * installed. Without it, transform returns null for every input, so callers of
 * StringTransformers.getTransformer may get null back from any string.
 */
public final class StringTransformerImpl implements StringTransformer {

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public StringTransformerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 delegates the constructor body to the interceptor, passing this instance
            // through the context.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public String transform(String str) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The interceptor's objValue is cast to String, so it must be a String or null.
            InterceptResult result = interceptable.invokeL(1048576, this, str);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Returned when no interceptor answers; for example, transform("abc") yields null, not
        // "abc".
        return null;
    }
}
