/*
 * Lazily creates and hands out one shared AuthErrorRunnable. getInstance synchronizes on the class
 * each time, constructs the object only while the field is null, and from then on returns the
 * stored instance.
 */
package singletons;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SettingsHolder {
    public static Interceptable $ic;

    public volatile static AuthErrorRunnable instance;

    public transient FieldHolder $fh;

    public static AuthErrorRunnable getInstance() {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            // A non-null invokeV result is returned directly and the lazy path is skipped.
            if (result != null) {
                return (AuthErrorRunnable) result.objValue;
            }
        }
        AuthErrorRunnable current;
        synchronized (SettingsHolder.class) {
            if (instance == null) {
                instance = new AuthErrorRunnable();
            }
            current = instance;
        }
        return current;
    }
}
