/*
 * Each event bus callback is cast to EventPayload and handed, with the router stored at
 * construction, to the static EventRouter.handleEvent.
 */
package events;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import payload.EventPayload;

/**
 * Forwards event bus events to EventRouter
 */
public final class EventHandlerAdapter implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final EventRouter handler;

    public EventHandlerAdapter(EventRouter eventRouter) {
        this.handler = eventRouter;
    }

    @Override // com.baidu.searchbox.bdeventbus.Action
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        // An event of any other type throws ClassCastException; a null event is forwarded as null.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            EventRouter.handleEvent(this.handler, (EventPayload) event);
        }
    }
}
