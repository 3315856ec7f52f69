package pager;

import androidx.fragment.app.Fragment;

import page.PageItem;

/**
 * Fragment 工厂接口
 * 用于为每个页面创建 Fragment 实例
 */
public interface FragmentFactory {
    /**
     * Builds the Fragment for one page from its item and position.
     */
    Fragment createFragment(PageItem pageItem, int position);
}
