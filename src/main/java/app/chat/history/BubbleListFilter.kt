/*
 * Removes every "empty_character" entry, then appends one fresh placeholder named
 * "empty_character" when nothing remains or only an "office_character" entry is left.
 */
package app.chat.history

import app.list.ListTransformer
import model.BotMessage

/**
 * 处理空气泡
 */
class BubbleListFilter : ListTransformer<BotMessage> {

    override fun apply(oldList: List<BotMessage>): List<BotMessage> {
        val newList = mutableListOf<BotMessage>()
        for (data in oldList) {
            if (data.name != "empty_character") {
                newList.add(data)
            }
        }
        // Example: [office_character, empty_character] filters to [office_character], which
        // matches the single-office case, so a placeholder is appended and two items are returned.
        return if (newList.isEmpty() ||
            (newList.size == 1 && newList[0].name == "office_character")
        ) {
            val list = newList.toMutableList()
            list.add(
                BotMessage(DefaultBubbleFactory).apply {
                    name = "empty_character"
                    config = DefaultBubbleFactory()
                }
            )
            list
        } else {
            newList
        }
    }
}
