/*
 * Supplies a list of HomeBottomBarView.TabItem entries through getTabs.
 */
package bottombar.listeners;

import com.baidu.xiaoyan.home.view.bottombar.HomeBottomBarView;

import java.util.List;

public interface TabItemsProvider {

    List<HomeBottomBarView.TabItem> getTabs();
}
