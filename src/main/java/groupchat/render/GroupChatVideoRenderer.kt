package groupchat.render

import componenttemplate.ComponentTemplate
import app.groupchat2.DiscoveryVideoGroupChat
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import binder.ItemBinder
import datamodel.ChatModel
import datamodel.JsonModel

class GroupChatVideoRenderer : ItemBinder {
    override fun bind(template: ComponentTemplate, model: JsonModel, adapterPosition: Int) {
        if (template is GroupChatComponentGroup && model is ChatModel) {
            // Other content types return early, so nothing is bound.
            val chatBgmModel: DiscoveryVideoGroupChat = model.content as? DiscoveryVideoGroupChat ?: return
            // The video object itself is the background data.
            template.backgroundComponent.setData(chatBgmModel.video)
            template.bindModel(chatBgmModel.profile, model.characterId)
        }
    }
}
