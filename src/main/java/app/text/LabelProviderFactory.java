/*
 * Hands out LabelProvider objects: the interceptor's result when one is installed and answers,
 * otherwise a new DefaultLabelProvider.
 */
package app.text;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class LabelProviderFactory {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LabelProviderFactory() {
        super();
    }

    public static LabelProvider getProvider() {
        // Titan hotfix interception
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (LabelProvider) result.objValue;
            }
        }
        // Creates a new object on each call, so callers never share a provider from this path.
        return new DefaultLabelProvider();
    }
}
