/*
 * Adds an adore section header to a chat list: unless the list is empty or already holds one, a
 * section_layout model goes just before the first adore_character_list entry, and otherwise the
 * input list is returned unchanged.
 */
package chat.section

import android.content.Context

import hi.SectionInserter

import xi.ChatModel

class AdoreSectionInserter(val context: Context) : SectionInserter {
    override fun insertSection(list: List<ChatModel>): List<ChatModel> {
        return if (list.isEmpty()) {
            list
        } else if (list.any { it.isAdoreSection() }) {
            list
        } else {
            // The header goes right before the adore character list
            val index = list.indexOfFirst { it.type == "adore_character_list" }
            if (index > -1) {
                val sectionModel = ChatModel(AdoreSectionSupplier(this))
                sectionModel.setType("section_layout")
                sectionModel.setTitle("section_layout${context.getString(R.string.adore)}")
                list
                    .toMutableList()
                    .also {
                        it.add(index, sectionModel)
                    }
            } else {
                list
            }
        }
    }
}
