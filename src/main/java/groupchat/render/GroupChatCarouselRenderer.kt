/*
 * Binds a carousel group chat item into a GroupChatComponentGroup, giving the background its URL
 * plus character list and binding the profile with the message id.
 */
package groupchat.render

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import data.carousel.groupchat.DiscoveryCarouselGroupChat
import app.discovery.media.CarouselGroupChatBackgroundData
import binder.ItemBinder
import model.BotMessage
import model.ConfigModel

class GroupChatCarouselRenderer : ItemBinder {
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, adapterPosition: Int) {
        // Templates or models of other types are left untouched, as is a BotMessage whose config
        // is not a DiscoveryCarouselGroupChat.
        if (template is GroupChatComponentGroup && model is BotMessage) {
            val chatMpModel: DiscoveryCarouselGroupChat = model.config as? DiscoveryCarouselGroupChat ?: return
            template.backgroundComponent.setData(CarouselGroupChatBackgroundData(chatMpModel.backgroundUrl, chatMpModel.characterList.list))
            template.bindModel(chatMpModel.profile, model.id)
        }
    }
}
