package groupchat.render

import componenttemplate.ComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import discovery.groupchat.FullScreenMediaGroupChat
import binder.ItemBinder
import datamodel.ChatModel
import datamodel.JsonModel

class GroupChatMediaRenderer : ItemBinder {
    override fun bind(template: ComponentTemplate, model: JsonModel, adapterPosition: Int) {
        if (template is GroupChatComponentGroup && model is ChatModel) {
            // Non-matching content returns early, so neither background nor profile is set by this
            // call.
            val chatMpModel: FullScreenMediaGroupChat = model.content as? FullScreenMediaGroupChat ?: return
            // Background receives the whole media list.
            template.backgroundComponent.setData(chatMpModel.mediaList)
            template.bindModel(chatMpModel.profile, model.characterId)
        }
    }
}
