/*
 * Hands out the ValueProvider to use: when a Titan interceptor is installed and answers, it
 * chooses the provider; otherwise the shared ValueProvider.DEFAULT is returned.
 */
package app.miterex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ValueProviders {
    public static ValueProvider getProvider() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable == null || (result = interceptable.invokeV(65536, null)) == null) {
            return ValueProvider.DEFAULT;
        }
        return (ValueProvider) result.objValue;
    }

    public static Interceptable $ic;
    public transient FieldHolder $fh;
}
