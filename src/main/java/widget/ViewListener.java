package widget;

/**
 * 视图监听接口
 * 用于监听视图的显示、隐藏和销毁事件
 * <p>
 * View listener interface
 * Used to listen to view show, hide and dismiss events
 */

public interface ViewListener {
    /**
     * The interface only declares these three events and does not fix an order between them.
     */
    void onShow();    // 视图显示时回调 | Callback when view is shown
    void onHide();    // 视图隐藏时回调 | Callback when view is hidden
    void onDismiss(); // 视图销毁时回调 | Callback when view is dismissed
}
