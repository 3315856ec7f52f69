/*
 * Supplies BaseRecord instances through the factory method that overrides BasePanelFactory's. Both
 * members first let an installed static interceptor act in their place, and otherwise fall back to
 * plain construction.
 */
package app.model;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import records.BasePanelFactory;
import records.RecordException;

public final class RecordProvider extends BasePanelFactory {
    public transient FieldHolder $fh;
    public static Interceptable $ic = null;

    /**
     * Without an interceptor, or with bit 1 of the flag clear, nothing runs beyond the implicit
     * superclass constructor.
     */
    public RecordProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int secondFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    /**
     * Returns the interceptor's object, cast to BaseRecord, when it gives a non-null result;
     * otherwise each call builds a new record, so callers on this path never share an instance.
     */
    @Override
    public BaseRecord createRecord() throws RecordException {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048577, this)) != null) {
            return (BaseRecord) invokeV.objValue;
        }
        return new BaseRecord();
    }
}
