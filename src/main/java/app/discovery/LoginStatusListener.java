/*
 * Account-status listener that hands each login-state change to
 * DiscoveryListCG.refreshWithContext, together with the list and ComponentContext it was built
 * with. The two booleans from the callback are passed through in the order received.
 */
package app.discovery;

import com.baidu.searchbox.account.IAccountStatusChangedListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG;

import component.ComponentContext;

public final class LoginStatusListener implements IAccountStatusChangedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final DiscoveryListCG discoveryList;

    public final ComponentContext callback;

    public LoginStatusListener(DiscoveryListCG discoveryList, ComponentContext callback) {
        this.discoveryList = discoveryList;
        this.callback = callback;
    }

    @Override
    public final void onLoginStatusChanged(boolean loggedIn, boolean after) {
        Interceptable interceptable = $ic;
        // The booleans are boxed into an Object array so the interceptor can inspect them, and the
        // refresh runs only on a null result.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{loggedIn, after}) == null) {
            DiscoveryListCG.refreshWithContext(discoveryList, callback, loggedIn, after);
        }
    }
}
