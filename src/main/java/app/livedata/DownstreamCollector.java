/*
 * Wraps a coroutine flow collector so that each emitted value goes to a wrapped downstream
 * collector. An installed interceptor can take over construction or emission first. The
 * constructor stores the downstream collector. emit forwards each value to it and maps any result
 * other than suspension to Unit.
 */
package app.livedata;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DownstreamCollector implements FlowCollector {
    // Titan hot-fix interceptor; when set it may take over the call.
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Receives every value that emit forwards; the constructor sets it unless an interceptor runs
     * the init body instead.
     */
    public FlowCollector downstream;

    public DownstreamCollector(FlowCollector downstream) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = downstream;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the returned flag is set, the interceptor runs the constructor body
            // itself and the assignment to downstream below is skipped.
            if ((flag & 1) != 0) {
                int superFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeLL(1048576, this, value, continuation);
            if (intercepted != null) {
                return intercepted.objValue;
            }
        }
        Object result = this.downstream.emit(value, continuation);
        // The suspension marker must be passed back unchanged so the calling coroutine suspends;
        // any other return means the downstream emit finished, so it is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
