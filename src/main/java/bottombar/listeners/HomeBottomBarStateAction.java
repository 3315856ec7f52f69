package bottombar.listeners;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.view.bottombar.HomeBottomBarView;

import event.BadgeCountEvent;

public final class HomeBottomBarStateAction implements Action {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final HomeBottomBarView bottomBar;

    public HomeBottomBarStateAction(HomeBottomBarView bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public final void call(Object obj) {
        // Hot-patch interception point
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, obj) == null) {
            // The cast throws ClassCastException if anything other than a BadgeCountEvent is posted,
            // while a null obj passes the cast unchanged.
            HomeBottomBarView.forwardBadgeEvent(bottomBar, (BadgeCountEvent) obj);
            return;
        }
    }
}
