/*
 * Runnable that carries a presenter and an ImageResult fixed at construction. When run, it hands
 * both to AbsChatLandingPresenterImpl.ImageFileCallback.Dispatcher.dispatchImage. The static $ic
 * interceptor is consulted first, through its no-argument invokeV form, and a non-null answer
 * stops the dispatch.
 */
package landing.presenter.actions;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl;
import result.ImageResult;

public final class ShowLandingRunnable implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AbsChatLandingPresenterImpl presenter;
    public final ImageResult event;

    /**
     * 绑定 Presenter 实现
     * 绑定 ImageResult 事件
     */
    public ShowLandingRunnable(AbsChatLandingPresenterImpl presenter, ImageResult event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        // Both values were captured when the runnable was built, so dispatch uses them even if run
        // executes later.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            AbsChatLandingPresenterImpl.ImageFileCallback.Dispatcher.dispatchImage(presenter, event);
            return;
        }
    }
}
