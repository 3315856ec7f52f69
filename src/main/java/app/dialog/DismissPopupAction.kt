/*
 * Close action for one popup: posts a ShowPopupEvent carrying that popup's alreadyShow flag, then
 * dismisses the current popup.
 */
package app.dialog

import com.baidu.searchbox.bdeventbus.BdEventBus
import events.ShowPopupEvent

/**
 * 关闭弹窗。
 */
internal class DismissPopupAction(val popupDialog: ActionHandler) : () -> Unit {
    override fun invoke() {
        BdEventBus.getDefault().post(ShowPopupEvent(isShow = popupDialog.alreadyShow))
        dismissPopup()
    }
}
