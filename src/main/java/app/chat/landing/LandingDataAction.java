/*
 * Forwards each event-bus delivery to the landing presenter's static data handler, passing the
 * presenter captured at construction and the event cast to LandingDataEvent.
 */
package app.chat.landing;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.impl.ChatLandingPresenterImpl;

import data.LandingDataEvent;

public final class LandingDataAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ChatLandingPresenterImpl presenter;

    public LandingDataAction(ChatLandingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        // The default body runs when no interceptor is set or when the interceptor returns null;
        // any other result means the interceptor handled the call.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            ChatLandingPresenterImpl.onLandingDataEvent(presenter, (LandingDataEvent) event);
        }
    }
}
