/*
 * Acts as an event-bus action that casts each event to ImageEvent and passes it, with the owning
 * ImageEventHub, to ImageEventHub.onImageEvent, unless the Titan interceptor handles the event.
 */
package selectimage;

import app.event.ImageEvent;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ShareEventAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ImageEventHub owner;

    public ShareEventAction(ImageEventHub owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // An event that is neither an ImageEvent nor null throws ClassCastException at this
            // cast.
            ImageEventHub.onImageEvent(this.owner, (ImageEvent) event);
        }
    }
}
