/*
 * Hands each non-null input to the owner's model as message text, ignoring id; dropped when model
 * is null.
 */
package app.group.bridge

import chat.MessageListener

class MessageTextListener(val owner: GroupChatPresenter) : MessageListener {
    override fun handleMessage(id: String?, input: String?) {
        input?.let {
            owner.model?.onMessageText(it)
        }
    }

}
