package app.share.bridge;

import com.baidu.searchbox.socialshare.baidu.bdshare.BDShareEntryActivity;

/**
 * 分享入口处理
 */
public interface ShareEntryHandler {
    /**
     * Fallback used by ShareEntryHandlerHolder.getInstance when no provider instance was set.
     */
    ShareEntryHandler DEFAULT = new ShareEntryHandlerImpl();

    /**
     * 设置分享行为
     *
     * @param shareDialog shareDialog
     */
    void handleEntry(BDShareEntryActivity shareDialog);

    /**
     * 获取分享渠道名称
     *
     * @return 渠道名称
     */
    String getTitle();
}
