/*
 * Binds a section header into its view; nothing happens unless the template view is a
 * ChatItemSectionView and the model is a ChatModel wrapping a ChatItemSection.
 */
package chat.section

import aj.ComponentTemplate

import com.baidu.xiaoyan.home.chat.section.ChatItemSectionView

import ji.ItemBinder

import xi.ChatModel
import xi.JsonModel

class ChatItemSectionBinder : ItemBinder {

    override fun bind(template: ComponentTemplate, model: JsonModel, position: Int) {
        val view = template.view as? ChatItemSectionView ?: return
        val chatModel = model as? ChatModel
        val sectionModel = chatModel?.model as? ChatItemSection
        sectionModel?.let {
            view.bindItem(it)
        } ?: return
    }
}
