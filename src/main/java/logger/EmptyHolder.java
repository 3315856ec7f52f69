package logger;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Only used as the parameter type of LoggerConfig's holder constructor.
 */
public class EmptyHolder {
    /**
     * Has no state of its own. InstanceHolder passes null for it.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
}
