package album;

/**
 * 预览回调事件
 */
public interface PreviewCallback {
    /**
     * 预览页被点击时回调
     */
    void onAction();
}
