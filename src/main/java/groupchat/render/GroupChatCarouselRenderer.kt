package groupchat.render

import componenttemplate.ComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import data.carousel.groupchat.DiscoveryCarouselGroupChat
import app.discovery.media.CarouselGroupChatBackgroundData
import binder.ItemBinder
import datamodel.ChatModel
import datamodel.JsonModel

class GroupChatCarouselRenderer : ItemBinder {
    override fun bind(template: ComponentTemplate, model: JsonModel, adapterPosition: Int) {
        if (template is GroupChatComponentGroup && model is ChatModel) {
            // Content of any other type returns early, leaving background and profile unbound by
            // this call.
            val chatMpModel: DiscoveryCarouselGroupChat = model.content as? DiscoveryCarouselGroupChat ?: return
            // The background takes both the URL and the character list.
            template.backgroundComponent.setData(CarouselGroupChatBackgroundData(chatMpModel.backgroundUrl, chatMpModel.characterList.list))
            template.bindModel(chatMpModel.profile, model.characterId)
        }
    }
}
