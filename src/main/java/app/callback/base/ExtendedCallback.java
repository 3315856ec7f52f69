/*
 * Adds an encrypt helper to the callback base, which delegates to CryptoUtil unless a Titan patch
 * interceptor returns its own result. Construction runs the base class hook first and then this
 * class's own hook, because each class keeps a separate static $ic.
 */
package app.callback.base;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import app.crypto.CryptoUtil;

/**
 * 扩展的、子类的回调可以有该功能
 */
public abstract class ExtendedCallback extends BaseCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ExtendedCallback() {
        super();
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

    public String encrypt(String content, boolean codeEncrypt, String s) throws Exception {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The three arguments are boxed into an array for the interceptor. A non-null result
            // means the patch handled the call, and its objValue is returned as the string.
            InterceptResult result = interceptable.invokeCommon(1048576, this, new Object[]{content, codeEncrypt, s});
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Without a patch result the arguments pass through unchanged, and any exception from
        // CryptoUtil propagates to the caller.
        return CryptoUtil.encrypt(content, codeEncrypt, s);
    }

}
