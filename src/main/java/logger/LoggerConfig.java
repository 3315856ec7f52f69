/*
 * Key-value store opened under a fixed store name and shared through getInstance. getInstance
 * returns the instance InstanceHolder creates on first use, unless the interceptor supplies one.
 */
package logger;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import kvstore.KvStore;

public class LoggerConfig extends KvStore {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The holder argument is ignored; InstanceHolder calls this with null.
     */
    public LoggerConfig(EmptyHolder holder) {
        this();
    }

    public LoggerConfig() {
        super("com.baidu.searchbox.logger_config");
    }

    public static LoggerConfig getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (LoggerConfig) result.objValue;
            }
        }
        return InstanceHolder.INSTANCE;
    }
}
