/*
 * Lets any () -> String? consumer read the container's current word scheme without depending on
 * the container's type.
 */
package app.discovery.media

import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

internal class GroupChatSchemeProvider(
    private val container: GroupChatComponentGroup
) : () -> String? {
    /**
     * Returns null when the container has no roleModel, and reads it again on every call.
     */
    override fun invoke(): String? = container.roleModel?.wordScheme
}
