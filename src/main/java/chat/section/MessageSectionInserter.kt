/*
 * Adds a message section header to a chat list before the first office_character,
 * collection_character or collection_group_chat entry. It does so only when an
 * adore_character_list entry also exists and no message header is present, so it works alongside
 * the adore inserter; otherwise the list comes back unchanged.
 */
package chat.section

import android.content.Context

import hi.SectionInserter

import xi.ChatModel

class MessageSectionInserter(val context: Context) : SectionInserter {
    override fun insertSection(list: List<ChatModel>): List<ChatModel> {
        return if (list.isEmpty()) {
            list
        } else if (list.any { it.isMessageSection() }) {
            list
        } else {
            val insertIndex = list.indexOfFirst {
                it.type == "office_character"
                        || it.type == "collection_character"
                        || it.type == "collection_group_chat"
            }
            // The message header is only shown when an adore list is present
            val hasAdore = list.any { it.type == "adore_character_list" }
            // For example, types [adore_character_list, office_character] give insertIndex 1, so
            // the header lands between them.
            if (hasAdore && insertIndex > -1) {
                val sectionModel = ChatModel(MessageSectionSupplier(this))
                sectionModel.setType("section_layout")
                sectionModel.setTitle("section_layout${context.getString(R.string.message)}")
                list
                    .toMutableList()
                    .also {
                        it.add(insertIndex, sectionModel)
                    }
            } else {
                list
            }
        }
    }
}
