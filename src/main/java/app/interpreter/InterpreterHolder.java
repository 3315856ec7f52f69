/*
 * Lazily creates one MockRepository on first request and hands that same object to every later
 * caller, unless the static interceptor answers first.
 */
package app.interpreter;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class InterpreterHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public static volatile MockRepository instance;

    public static MockRepository getInstance() {
        InterceptResult invokeV;
        MockRepository mockRepository;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65536, null)) != null) {
            return (MockRepository) invokeV.objValue;
        }
        // The check and the creation happen under the class lock, so two threads racing on first
        // use cannot each build a repository.
        synchronized (InterpreterHolder.class) {
            if (instance == null) {
                instance = new MockRepository();
            }
            mockRepository = instance;
        }
        return mockRepository;
    }
}
