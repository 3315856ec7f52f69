/*
 * When invoked, this action passes its handler and params to the chat IoC provider's putValue.
 */
package app.rolecard

import com.baidu.xiaoyan.chat.landing.api.IChatIoc

internal class ChatOpenAction(
    private val handler: String?,
    private val params: String?
) : Action {
    override fun invoke() {
        IChatIoc.Provider.getIoc().putValue(handler, params)
    }
}
