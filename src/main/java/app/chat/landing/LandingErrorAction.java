/*
 * Forwards each event-bus delivery, cast to LandingErrorEvent, to the landing presenter's static
 * error handler; unlike the sibling actions it holds no presenter, so the handler receives only
 * the event.
 */
package app.chat.landing;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.impl.ChatLandingPresenterImpl;

import events.LandingErrorEvent;

public final class LandingErrorAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            ChatLandingPresenterImpl.onLandingErrorEvent((LandingErrorEvent) event);
        }
    }
}
