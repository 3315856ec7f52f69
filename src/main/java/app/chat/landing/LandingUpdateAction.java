/*
 * Routes each event-bus delivery to the landing presenter's static settings handler, together with
 * the presenter captured at construction; the event must be a SettingsBase, since it is cast
 * before the call.
 */
package app.chat.landing;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.impl.ChatLandingPresenterImpl;

import app.service.SettingsBase;

public final class LandingUpdateAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final ChatLandingPresenterImpl presenter;

    public LandingUpdateAction(ChatLandingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object event) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result stands in for the whole call, and the presenter is not
        // reached.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            ChatLandingPresenterImpl.onSettingsEvent(presenter, (SettingsBase) event);
        }
    }
}
