/*
 * Passes each event-bus delivery to the landing presenter's static state handler along with the
 * presenter given at construction; the event is cast to LandingStateEvent, so a delivery of any
 * other type throws ClassCastException.
 */
package app.chat.landing;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.impl.ChatLandingPresenterImpl;

import events.LandingStateEvent;

public final class LandingStateAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ChatLandingPresenterImpl presenter;

    public LandingStateAction(ChatLandingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            // Skipped whenever the interceptor returns a non-null result.
            ChatLandingPresenterImpl.onLandingStateEvent(presenter, (LandingStateEvent) event);
        }
    }
}
