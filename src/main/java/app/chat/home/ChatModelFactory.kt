/*
 * Produces a new GroupChatItem as the ChatItemData on every invocation.
 */
package app.chat.home

object ChatModelFactory : () -> ChatItemData {
    override fun invoke(): ChatItemData = GroupChatItem()
}
