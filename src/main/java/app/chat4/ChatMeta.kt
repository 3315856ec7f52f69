/*
 * Serializable card data for an entry. The card list and its container may be null, and each card
 * has a numeric id and type and an availability flag that defaults to false.
 */
package app.chat4

import java.io.Serializable

/**
 * The chat state an entry carries to the chat page.
 */
class ChatMeta : Serializable {
    var messageCards: MessageCards? = null

    /** The cards attached to the entry's last message. */
    class MessageCards : Serializable {
        var cards: List<Card>? = null
    }

    class Card : Serializable {
        var cardId: Int = 0
        var cardType: Int = 0
        var available: Boolean = false

        fun isAvailable(): Boolean = available
    }
}
