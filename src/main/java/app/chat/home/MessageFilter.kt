/*
 * Accepts only chat item messages that have finished generating, are not hidden, and have
 * non-empty text.
 */
package app.chat.home

import xi.ChatModel

object MessageFilter {

    fun isValidMessage(model: ChatModel): Boolean {
        val message = model.message as? ChatItemData ?: return false
        return !message.isGenerating &&
            !message.isHidden &&
            message.text.length > 0
    }
}
