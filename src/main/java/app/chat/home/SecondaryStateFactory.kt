/*
 * A single shared object that returns a new ChatItemData on every invoke.
 */
package app.chat.home

object SecondaryStateFactory : () -> ChatItemData {

    override fun invoke(): ChatItemData {
        return ChatItemData()
    }
}
