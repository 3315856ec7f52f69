/*
 * A Runnable that, when run, selects the tab at the stored position in the stored
 * HomePageContainer through TabSelectionHandler.selectTabFromContainer. Both values are fixed at
 * construction, so the task can be posted and run later.
 */
package app.home;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.content.HomePageContainer;
import com.baidu.xiaoyan.home.content.HomePageContainer.TabSelectionHandler;

public final class HomePageRefreshTask implements Runnable {
    // hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final int position;
    public final HomePageContainer container;

    public HomePageRefreshTask(final HomePageContainer container, final int position) {
        super();
        this.container = container;
        this.position = position;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        // The default selection runs when there is no interceptor, or when the interceptor returns
        // null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            TabSelectionHandler.selectTabFromContainer(container, position);
        }
    }
}
