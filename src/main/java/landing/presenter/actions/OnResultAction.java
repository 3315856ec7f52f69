/*
 * androidx Observer that passes each changed value, cast to LandingResult, to
 * AbsChatLandingPresenterImpl.onLandingResult. The LandingState and presenter captured at
 * construction go along, in that order. When the static $ic interceptor is set and returns
 * non-null, the presenter is not called.
 */
package landing.presenter.actions;

import androidx.lifecycle.Observer;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl;
import result.LandingResult;
import chat.upload.LandingState;

public final class OnResultAction implements Observer {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final LandingState state;
    public final AbsChatLandingPresenterImpl presenter;

    /**
     * 绑定 LandingState 状态
     * 绑定 Presenter 实现
     */
    public OnResultAction(LandingState state, AbsChatLandingPresenterImpl presenter) {
        this.state = state;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object event) {
        Interceptable interceptable = $ic;
        // A value that is not a LandingResult throws ClassCastException, while null is passed to
        // the handler as is. State comes before presenter in the call, unlike the field order of
        // the other actions.
        if (interceptable == null || interceptable.invokeL(1048576, this, event) == null) {
            AbsChatLandingPresenterImpl.onLandingResult(state, presenter, (LandingResult) event);
            return;
        }
    }
}
