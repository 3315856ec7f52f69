/*
 * Acts as a Runnable that calls AITabView.updateTab with the tab index and view fixed at
 * construction, carrying both values to wherever the task runs.
 */
package selectimage;

import com.baidu.newapp.publisher.selectimage.AITabView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class TabUpdateTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The index is captured once and never re-read, so the task uses this value even if the tabs
     * change before it runs.
     */
    public final int     index;
    public final AITabView tabView;

    public TabUpdateTask(int index, AITabView tabView) {
        this.index   = index;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            AITabView.updateTab(index, tabView);
        }
    }
}
