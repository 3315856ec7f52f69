/*
 * Lazily creates one shared ChatMessage2 and returns it, unless the interceptor supplies an object
 * instead.
 */
package app.chat2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class Singleton {
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public static volatile ChatMessage2 instance;
    public transient FieldHolder $fh;

    public static ChatMessage2 getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (ChatMessage2) result.objValue;
            }
        }
        ChatMessage2 current;
        // The check and the creation happen under the class lock, so concurrent first callers get
        // the same instance; every call takes the lock, even after creation.
        synchronized (Singleton.class) {
            if (instance == null) {
                instance = new ChatMessage2();
            }
            current = instance;
        }
        return current;
    }
}
