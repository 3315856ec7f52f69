/*
 * Gives out one shared IntimacyUpdater, created on the first call, unless the Titan interceptor in
 * $ic answers the call instead.
 */
package app.intimacy.update;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class IntimacyUpdaterHolder {
    public static Interceptable $ic;

    /**
     * Null until the first getInstance call the interceptor does not answer; getInstance writes it
     * only while holding the class lock.
     */
    public static volatile IntimacyUpdater instance;
    public transient FieldHolder $fh;

    /**
     * Lazily creates one shared IntimacyUpdater. Every call takes the class lock, so concurrent
     * first calls cannot create two instances.
     */
    public static IntimacyUpdater getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null interceptor result is returned as is, and the shared instance is then
            // neither read nor created.
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (IntimacyUpdater) result.objValue;
            }
        }
        IntimacyUpdater current;
        synchronized (IntimacyUpdaterHolder.class) {
            if (instance == null) {
                instance = new IntimacyUpdater();
            }
            current = instance;
        }
        return current;
    }
}
