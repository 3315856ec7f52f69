/*
 * Forwards account login-status changes to the discovery list. Each callback calls the static
 * DiscoveryListCG.J with the list and component context captured at construction, plus both event
 * flags unchanged.
 */
package app.discovery3;

import com.baidu.searchbox.account.IAccountStatusChangedListener;
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG;

import component.ComponentContext;

public final class DiscoveryLoginListener implements IAccountStatusChangedListener {
    public final DiscoveryListCG discoveryList;
    public final ComponentContext presenter;

    public DiscoveryLoginListener(DiscoveryListCG discoveryList, ComponentContext presenter) {
        this.discoveryList = discoveryList;
        this.presenter = presenter;
    }

    @Override
    public final void onLoginStatusChanged(boolean loggedIn, boolean subLoginEvent) {
        DiscoveryListCG.J(discoveryList, presenter, loggedIn, subLoginEvent);
    }
}
