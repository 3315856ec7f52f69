/*
 * Primary-button callback that closes the given GuideDialog when invoked.
 */
package app.guide.chat

// 主按钮回调：关闭对话框
class DismissAction(private val dialog: GuideDialog) : () -> Unit {
    override fun invoke() { dialog.dismiss() }
}
