/*
 * Acts as an event-bus action that casts each event to UploadEvent and passes it, with the owning
 * ImageEventHub, to ImageEventHub.onUploadEvent.
 */
package selectimage;

import app.event.UploadEvent;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class UploadEventAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ImageEventHub owner;

    public UploadEventAction(ImageEventHub owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // An event that is neither an UploadEvent nor null throws ClassCastException at this
            // cast.
            ImageEventHub.onUploadEvent(this.owner, (UploadEvent) event);
        }
    }
}
