/*
 * Turns a chat list payload into AdoreCharacter objects and hands them to the character list view.
 * bindItem acts only when the template's view is an AdoreCharacterListItemView and the content is
 * a ChatModel holding a ChatListContent; otherwise it returns without touching the view.
 */
package app.adore

import app.binder.ItemBinder
import app.character.AdoreCharacter
import app.chat.home.ChatItemData
import app.chatlist.ChatListContent
import app.model.ChatModel
import app.model.JsonModel
import app.template.ComponentTemplate
import com.baidu.xiaoyan.home.chat.adore.AdoreCharacterListItemView

/**
 * 角色列表绑定器
 */
class CharacterListBinder : ItemBinder {
    
    override fun bindItem(template: ComponentTemplate, content: JsonModel, position: Int) {
        val listView = template.view as? AdoreCharacterListItemView ?: return
        val chatModel = content as? ChatModel
        val listContent = chatModel?.content as? ChatListContent ?: return
        
        // Entries whose content is not ChatItemData are dropped, so three models with one
        // non-matching entry yield two characters. Each order value is taken from the wrapping
        // model, not from the item data.
        val characters = listContent.models.mapNotNull { model ->
            val characterData = model.content as? ChatItemData
            if (characterData != null) {
                AdoreCharacter(
                    id = characterData.id,
                    name = characterData.name,
                    avatar = characterData.avatar,
                    order = model.order,
                    description = characterData.description,
                    tags = characterData.tags,
                    extras = characterData.extras
                )
            } else null
        }
        listView.setItems(characters)
    }
}
