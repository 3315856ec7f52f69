/*
 * Wraps a downstream FlowCollector and relays each emitted value to it, unless an interceptor
 * answers the emit first. When the downstream suspends, the coroutine suspension marker is
 * returned so the calling coroutine suspends too; otherwise emit completes with Unit. The
 * downstream field is assigned only on the default constructor path.
 */
package app.overlay;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FlowForwarder implements FlowCollector {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Receives every value emitted through this wrapper; set by the constructor and not reassigned
     * within this class.
     */
    public FlowCollector downstream;

    public FlowForwarder(FlowCollector downstream) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[1];
            context.initArgs[0] = downstream;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // The hotfix runtime replaces the constructor body.
            if ((flag & 1) != 0) {
                int i = flag & 2;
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
            InterceptResult result = interceptable.invokeLL(1048576, this, value, continuation);
            if (result != null) {
                return result.objValue;
            }
        }
        Object emitted = downstream.emit(value, continuation);
        // Pass suspension through to the caller.
        if (emitted == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return emitted;
        }
        // Any non-suspended result from the downstream is replaced by Unit, so callers do not see
        // the downstream's own return value.
        return Unit.INSTANCE;
    }
}
