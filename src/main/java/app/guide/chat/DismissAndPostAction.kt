/*
 * Secondary-button callback: dismisses the dialog, then posts a fresh SettingsBase event on the
 * default BdEventBus.
 */
package app.guide.chat

import app.service.SettingsBase
import com.baidu.searchbox.bdeventbus.BdEventBus

// 次按钮回调：先关闭对话框，再通过 BdEventBus 发送 SettingsBase 事件
class DismissAndPostAction(private val dialog: GuideDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        BdEventBus.default.post(SettingsBase())
    }
}
