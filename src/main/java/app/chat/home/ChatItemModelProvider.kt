/*
 * Supplies a fresh ChatModel, built with ChatModelFactory, on each call.
 */
package app.chat.home

import xi.ChatModel

object ChatItemModelProvider : () -> ChatModel {
    override fun invoke(): ChatModel = ChatModel(ChatModelFactory)
}
