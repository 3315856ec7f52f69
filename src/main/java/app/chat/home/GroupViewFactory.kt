/*
 * Creates a chat item group view from the host fragment's context on each call.
 */
package app.chat.home

import aj.ComponentTemplate
import com.baidu.xiaoyan.home.chat.ChatItemGroupView

class GroupViewFactory(
    private val host: ChatFragment
) : () -> ComponentTemplate {
    override fun invoke(): ComponentTemplate {
        return ChatItemGroupView(host.context)
    }
}
