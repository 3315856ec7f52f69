/*
 * Lazily builds and keeps one DefaultCredentials for the whole process, unless the static
 * interceptor supplies a result first.
 */
package app.credentials;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class CredentialsHolder {
    public static Interceptable $ic;
    public static volatile DefaultCredentials instance;
    public transient FieldHolder $fh;

    public static DefaultCredentials getInstance() {
        InterceptResult invokeV;
        DefaultCredentials defaultCredentials;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65536, null)) != null) {
            return (DefaultCredentials) invokeV.objValue;
        }
        // The null check and the creation run under the class lock, so concurrent first callers
        // all receive the same object.
        synchronized (CredentialsHolder.class) {
            if (instance == null) {
                instance = new DefaultCredentials();
            }
            defaultCredentials = instance;
        }
        return defaultCredentials;
    }
}
