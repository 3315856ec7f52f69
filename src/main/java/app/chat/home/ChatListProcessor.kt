/*
 * Rebuilds a chat list so that it ends with at most one empty placeholder. Every existing
 * placeholder is removed first, and then a new one is added only when the list needs it.
 */
package app.chat.home

import app.common.ListProcessor
import app.model.ChatModel

class ChatListProcessor : ListProcessor {

    override fun withEmptyPlaceholder(oldList: List<ChatModel>): List<ChatModel> {
        val newList = ArrayList<ChatModel>()

        // Removing old placeholders first means that calling this again on its own output never
        // adds a second placeholder.
        for (oldModel in oldList) {
            if (oldModel.type != "empty_character") {
                newList.add(oldModel)
            }
        }

        // Only whether each of these three lists is empty is read, and that decides the
        // placeholder case.
        val officeItems = ArrayList<Any?>()
        for (item in oldList) {
            if (item.type == "office_character") {
                officeItems.add(item)
            }
        }

        var collectedCharacters = ArrayList<Any?>()
        for (item in oldList) {
            if (item.type == "collection_character") {
                collectedCharacters.add(item)
            }
        }

        var collectedGroupChats = ArrayList<Any?>()
        for (item in oldList) {
            if (item.type == "collection_group_chat") {
                collectedGroupChats.add(item)
            }
        }

        // Append the empty placeholder when the list is empty or holds office characters but no collected ones
        if (newList.isEmpty() || (!officeItems.isEmpty() && collectedCharacters.isEmpty() && collectedGroupChats.isEmpty())) {
            // For example, [office, office] has no collected items, so it becomes [office, office,
            // empty]. [office, collection] is returned as it is, without any placeholder.
            val withPlaceholder = ArrayList(newList)
            // The placeholder gets PagingStateFactory as its creator, and only its type is set.
            val emptyItem = ChatModel(PagingStateFactory)
            emptyItem.updateType("empty_character")
            withPlaceholder.add(emptyItem)
            return withPlaceholder
        }
        return newList
    }

}
