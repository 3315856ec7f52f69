/*
 * Keeps one SourceHolder whose getSource returns an ItemSource, by default
 * ChatConfig.getInstance(). The Titan runtime can step in at three points. Class initialization
 * may register $ic and, on flag bit 1, skip building instance. The constructor may defer its body
 * to $ic, and getSource returns an object $ic provides whenever invokeV yields a result. When no
 * interceptor exists, instance is created eagerly and getSource always returns the ChatConfig
 * instance.
 */
package app.provider;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import impl.ChatConfig;

public final class SourceHolder {
    /**
     * Created once in the static initializer; left null here when the interceptor takes over that
     * step.
     */
    public static SourceHolder instance;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(2090088943, "Ltd/b$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // Assigned before the flag check so later constructor and getSource calls
                        // still go through the interceptor.
                        $ic = interceptor;
                    }
                    // flag 1: the patch takes over the initializer, the instance is left to it
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(2090088943, "Ltd/b$a;");
                        break init;
                    }
                }
            }
            instance = new SourceHolder();
        }
    }

    public SourceHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                int i = newInitContext.flag;
                boolean z = (i & 2) != 0;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
    }

    public final ItemSource getSource() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result wins and its objValue becomes the ItemSource; null falls back to
            // ChatConfig.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (ItemSource) invokeV.objValue;
            }
        }
        return ChatConfig.getInstance();
    }
}
