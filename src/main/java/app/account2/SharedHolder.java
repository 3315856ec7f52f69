/*
 * Hands out one shared AccountShareBridge, created on the first request while the class lock is
 * held; an installed interceptor may return its own object instead.
 */
package app.account2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SharedHolder {
    public static Interceptable $ic;
    public static volatile AccountShareBridge instance;
    public transient FieldHolder $fh;

    public static AccountShareBridge getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (AccountShareBridge) result.objValue;
            }
        }
        AccountShareBridge accountShareBridge;
        // Checking and creating under the same lock keeps two threads that call first at the same
        // time from building two bridges.
        synchronized (SharedHolder.class) {
            if (instance == null) {
                instance = new AccountShareBridge();
            }
            accountShareBridge = instance;
        }
        return accountShareBridge;
    }
}
