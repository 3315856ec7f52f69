/*
 * Event-bus action that casts each payload to StateChangeEvent and forwards it, with the presenter
 * bound in the constructor, to AbsChatLandingPresenterImpl.onStateChangeEvent. A non-null answer
 * from the static $ic interceptor replaces the forwarding.
 */
package landing.presenter.actions;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl;
import event.StateChangeEvent;

public final class OnStateChangeAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AbsChatLandingPresenterImpl presenter;

    /**
     * 绑定 Presenter 实现
     */
    public OnStateChangeAction(AbsChatLandingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object data) {
        Interceptable interceptable = $ic;
        // The cast throws ClassCastException for any other payload type, while null passes
        // through.
        if (interceptable == null || interceptable.invokeL(1048576, this, data) == null) {
            AbsChatLandingPresenterImpl.onStateChangeEvent(presenter, (StateChangeEvent) data);
            return;
        }
    }
}
