/*
 * Runnable that calls DiscoveryListCG$StateScrollHandler.scrollTo with the list and index fixed at
 * construction, so a scroll to that position can be posted to run later. A non-null result from
 * the static interceptor $ic replaces the call.
 */
package app.discovery;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG;
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG$StateScrollHandler;

public final class DiscoveryRefreshTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final DiscoveryListCG discoveryList;

    /**
     * Passed unchanged to scrollTo, and no range check is made here.
     */
    public final int index;

    public DiscoveryRefreshTask(DiscoveryListCG discoveryList, int index) {
        this.discoveryList = discoveryList;
        this.index = index;
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            DiscoveryListCG$StateScrollHandler.scrollTo(discoveryList, index);
        }
    }
}
