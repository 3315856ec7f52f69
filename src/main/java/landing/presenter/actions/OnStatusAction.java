/*
 * Event-bus action that casts each payload to StatusEvent and passes it, with the bound presenter,
 * to AbsChatLandingPresenterImpl.onStatusEvent. When the static $ic interceptor is set and returns
 * non-null, that call is skipped.
 */
package landing.presenter.actions;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl;
import event.StatusEvent;

public final class OnStatusAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AbsChatLandingPresenterImpl presenter;

    /**
     * 绑定 Presenter 实现
     */
    public OnStatusAction(AbsChatLandingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object data) {
        Interceptable interceptable = $ic;
        // A payload of another type throws ClassCastException at the cast, while null is
        // forwarded.
        if (interceptable == null || interceptable.invokeL(1048576, this, data) == null) {
            AbsChatLandingPresenterImpl.onStatusEvent(presenter, (StatusEvent) data);
            return;
        }
    }
}
