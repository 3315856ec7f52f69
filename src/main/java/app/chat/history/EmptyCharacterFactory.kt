/*
 * Supplies a BotMessage built from FallbackItemFactory for the empty-character layout.
 */
package app.chat.history

import model.BotMessage

object EmptyCharacterFactory : () -> BotMessage{
    override fun invoke(): BotMessage {
        return BotMessage(FallbackItemFactory)
    }
}
