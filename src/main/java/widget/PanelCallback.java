package widget;

import java.util.List;

/**
 * 面板回调接口
 * 定义面板操作的回调方法，包括加载、选择、滚动等事件通知
 * <p>
 * Panel callback interface
 * Defines callback methods for panel operations, including event notifications for loading, selection, and scrolling
 */

public interface PanelCallback {
    void onOpen();                      // 面板打开时回调 | Callback when panel is opened
    void onClose();                     // 面板关闭时回调 | Callback when panel is closed
    /**
     * This is the one query in the interface. Every other method is a one-way notification.
     */
    boolean isExpanded();               // 获取面板展开状态 | Get panel expansion state
    void onLoad();                      // 面板加载时回调 | Callback when panel is loaded
    void onSelect(int position);        // 项目选择时回调 | Callback when item is selected
    void onProgress(float progress);    // 进度更新时回调 | Callback when progress is updated
    /**
     * items is a raw List, so its element type is not checked at compile time. spanCount is passed
     * with every change.
     */
    void onItemsChanged(List items, int spanCount); // 项目变化时回调 | Callback when items change
    void onRefresh();                   // 刷新时回调 | Callback when refreshed
    void onCollapse();                  // 折叠时回调 | Callback when collapsed
}
