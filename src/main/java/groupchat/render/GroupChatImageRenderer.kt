package groupchat.render

import componenttemplate.ComponentTemplate
import app.obtevex.ObteVexGroupChat
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import binder.ItemBinder
import datamodel.ChatModel
import datamodel.JsonModel

class GroupChatImageRenderer : ItemBinder {
    override fun bind(template: ComponentTemplate, model: JsonModel, adapterPosition: Int) {
        if (template is GroupChatComponentGroup && model is ChatModel) {
            // Other content types return early, so nothing is bound.
            val chatAmModel: ObteVexGroupChat = model.content as? ObteVexGroupChat ?: return
            // Only the cover is passed as background data.
            template.backgroundComponent.setData(chatAmModel.cover)
            template.bindModel(chatAmModel.profile, model.characterId)
        }
    }
}
