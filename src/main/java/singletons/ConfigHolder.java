/*
 * Lazily creates and hands out one shared ChunkCache. getInstance locks on the class for every
 * call, constructs the object only when the field is null, and returns the stored object
 * afterwards.
 */
package singletons;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ConfigHolder {
    public static Interceptable $ic;

    public volatile static ChunkCache instance;

    public transient FieldHolder $fh;

    public static ChunkCache getInstance() {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            // A non-null invokeV result is returned in its place, and the field stays unset.
            if (result != null) {
                return (ChunkCache) result.objValue;
            }
        }
        ChunkCache current;
        synchronized (ConfigHolder.class) {
            if (instance == null) {
                instance = new ChunkCache();
            }
            current = instance;
        }
        return current;
    }
}
