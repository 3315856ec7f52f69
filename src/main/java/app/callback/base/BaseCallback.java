/*
 * Abstract callback that subclasses implement to receive either a result with its request code or
 * an error with a code and message. Constructing it only runs the Titan patch hook, which does
 * nothing when no interceptor is installed.
 */
package app.callback.base;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class BaseCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BaseCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the context flag means the patch supplies the constructor body, and that
            // body gets this instance through thisArg.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public abstract void onResult(Object result, int requestCode);

    /**
     * @param error 异常
     */
    public abstract void onError(Throwable error, int resultCode, String resultMsg);
}
