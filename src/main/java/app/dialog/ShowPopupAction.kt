package app.dialog

import android.content.Context

/**
 * 显示弹窗 [ActionHandler]。
 *
 * @param context 当前宿主上下文
 */
internal class ShowPopupAction(val context: Context) : () -> Unit {
    /**
     * Runs as the controller's onShowPopup; closes the sheet before opening a popup.
     */
    override fun invoke() {
        showPopup(context = context)
    }

}
