/*
 * Binds a video group chat item into a GroupChatComponentGroup, passing its video to the
 * background component and binding its profile with the message id.
 */
package groupchat.render

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import app.groupchat2.DiscoveryVideoGroupChat
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import binder.ItemBinder
import model.BotMessage
import model.ConfigModel

class GroupChatVideoRenderer : ItemBinder {
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, adapterPosition: Int) {
        if (template is GroupChatComponentGroup && model is BotMessage) {
            // A BotMessage whose config is not a DiscoveryVideoGroupChat returns before any
            // setData or bindModel call.
            val chatBgmModel: DiscoveryVideoGroupChat = model.config as? DiscoveryVideoGroupChat ?: return
            template.backgroundComponent.setData(chatBgmModel.video)
            template.bindModel(chatBgmModel.profile, model.id)
        }
    }
}
