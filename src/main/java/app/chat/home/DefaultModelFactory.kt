/*
 * Builds a fresh chat model seeded with the default state factory.
 */
package app.chat.home

import xi.ChatModel

object DefaultModelFactory : () -> ChatModel {
    override fun invoke(): ChatModel {
        return ChatModel(DefaultStateFactory)
    }
}
