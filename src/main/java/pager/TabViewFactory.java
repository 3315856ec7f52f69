package pager;

import android.view.View;

import page.PageItem;

/**
 * Tab View 工厂接口
 * 用于为每个 Tab 创建对应的 View
 */
public interface TabViewFactory {
    /**
     * Builds the tab View for one page item.
     */
    View createTabView(PageItem pageItem);
}
