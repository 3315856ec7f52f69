/*
 * An event-bus action that casts each received object to FeedEvent and passes it to
 * FeedEventHandler.handleEvent, together with the handler it was built with.
 */
package app.feed;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.feed.event.FeedEvent;

public final class FeedEventAction implements Action {
    // hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final FeedEventHandler handler;

    public FeedEventAction(FeedEventHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void call(Object obj) {
        Interceptable interceptable = $ic;
        // The cast runs only on the default path, so a non-FeedEvent object throws
        // ClassCastException unless the interceptor handles the call first.
        if (interceptable == null || interceptable.invokeL(1048576, this, obj) == null) {
            FeedEvent feedEvent = (FeedEvent) obj;
            FeedEventHandler.handleEvent(handler, feedEvent);
        }
    }
}
