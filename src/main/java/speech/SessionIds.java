/*
 * Builds request keys that differ within one process: a tag taken from the clock when the class
 * loads, with three dollar signs appended, followed by a shared counter. The counter starts at
 * zero and is incremented atomically before each use. The class initializer can be replaced
 * through the interceptor storage, and in that case the tag assignment is skipped.
 */
package speech;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class SessionIds {
    public static String sessionTag;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2007834171, "Lul/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // a patched initializer has already run, skip the original one
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2007834171, "Lul/b;");
                        break clinit;
                    }
                }
            }
            // The tag is fixed once per class load, so keys from separate process runs differ in
            // their millisecond prefix.
            sessionTag = System.currentTimeMillis() + "$$$";
        }
    }

    /**
     * incrementAndGet makes the first key end in 1 and keeps keys distinct across concurrent
     * callers.
     */
    private static final java.util.concurrent.atomic.AtomicLong count = new java.util.concurrent.atomic.AtomicLong();

    /**
     * A new key for each duplex request: the load tag followed by a running number, e.g. 1234$$$1.
     */
    public static String generate() {
        return sessionTag + count.incrementAndGet();
    }
}
