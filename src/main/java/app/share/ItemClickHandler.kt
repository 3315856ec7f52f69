/*
 * Handles a tap on a share panel item by logging it, locking the panel against further taps, then
 * routing the item's view type to the host, to a direct action, or through an auth request.
 * Logging goes to the host callback when one is set, otherwise to the stat sender. The panel is
 * unlocked here only when share content is missing or auth returns null.
 */
package app.share

import com.baidu.newapp.share.widget.SharePanelView
import app.stat.ShareStatSender

/**
 * 分享窗item点击操作类
 *
 * @param presenter       SharePanelController
 * @param panel           SharePanelView
 *
 */
internal class ItemClickHandler(val presenter : SharePanelController,val panel : SharePanelView) : (ShareItem) -> Unit {

    override fun invoke(item: ShareItem) {
        // 业务方指定的用户行为统计
        val logListener = presenter.hostCallback
        if (logListener != null) {
            logListener.logItem(item.getViewType())
        } else {
            val state = presenter.shareStatModel
            ShareStatSender.sendStat(state.source, item.value, state.ubcExt)
        }

        // 处理点击期间禁止再次点击
        panel.setClickAble(false)
        // 业务方消费点击事件
        val actionListener = presenter.panelHost
        // The host is asked first, so a host that claims the type skips content fetching and keeps
        // the panel locked.
        if (actionListener != null && actionListener.intercept(item.getViewType())) {
            actionListener.onAction(item.getViewType())
            return
        }

        // 无需获取分享内容时直接执行
        if (!presenter.enabled) {
            presenter.performAction(item.getViewType())
            return
        }

        // 获取分享内容
        if (presenter.shareContent == null) {
            panel.setClickAble(true)
            return
        }
        presenter.shareContent?.requestAuth(item.getViewType()) {
            // A null result unlocks the panel; otherwise it is stored as materiel before
            // performAction runs.
            if (it == null) {
                panel.setClickAble(true)
            } else {
                presenter.materiel = it
                presenter.performAction(item.getViewType())
            }
        }
    }
}
