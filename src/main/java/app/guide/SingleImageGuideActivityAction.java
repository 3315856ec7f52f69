/*
 * Adapts an event-bus Action to a SingleImageGuideActivity, handing each delivered event to the
 * activity's static handleGuideEvent.
 */
package app.guide;

import com.baidu.newapp.publisher.guide.SingleImageGuideActivity;
import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import event.SingleImageGuideEvent;

public final class SingleImageGuideActivityAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final SingleImageGuideActivity activity;

    public SingleImageGuideActivityAction(SingleImageGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * If the interceptor returns a result, the activity is skipped; otherwise the event is cast to
     * SingleImageGuideEvent and throws ClassCastException for any other type.
     */
    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            SingleImageGuideActivity.handleGuideEvent(activity, (SingleImageGuideEvent) event);
            return;
        }
    }
}
