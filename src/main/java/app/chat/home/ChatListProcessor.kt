package app.chat.home

import app.common.ListProcessor
import app.model.ChatModel

class ChatListProcessor : ListProcessor {

    /**
     * Existing placeholders are dropped first, so repeated calls never add more than one.
     */
    override fun withEmptyPlaceholder(oldList: List<ChatModel>): List<ChatModel> {
        val newList = ArrayList<ChatModel>()

        for (oldModel in oldList) {
            if (oldModel.type != "empty_character") {
                newList.add(oldModel)
            }
        }

        // Items are grouped by type; only whether each group is empty matters below.
        val collectedFlows = ArrayList<Any?>()
        for (item in oldList) {
            if (item.type == "office_character") {
                collectedFlows.add(item)
            }
        }

        var newSalonItems = ArrayList<Any?>()
        for (item in oldList) {
            if (item.type == "collection_character") {
                newSalonItems.add(item)
            }
        }

        var cacheItems = ArrayList<Any?>()
        for (item in oldList) {
            if (item.type == "collection_group_chat") {
                cacheItems.add(item)
            }
        }

        // Append the empty placeholder when the list is empty or holds office characters but no collected ones
        if (newList.isEmpty() || (!collectedFlows.isEmpty() && newSalonItems.isEmpty() && cacheItems.isEmpty())) {
            // A copy is returned and the input list is never modified. Example: [office, office]
            // gives [office, office, empty]; [office, collection_character] is returned unchanged.
            val newList1 = ArrayList(newList)
            val emptyItem = ChatModel(PagingStateFactory)
            emptyItem.updateType("empty_character")
            newList1.add(emptyItem)
            return newList1
        }
        return newList
    }

}
