/*
 * Binds a full-screen media group chat into a GroupChatComponentGroup: the media list feeds the
 * background component and the profile is bound with the message id.
 */
package groupchat.render

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import discovery.groupchat.FullScreenMediaGroupChat
import binder.ItemBinder
import model.BotMessage
import model.ConfigModel

class GroupChatMediaRenderer : ItemBinder {
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, adapterPosition: Int) {
        // Only a GroupChatComponentGroup template with a BotMessage model is bound; any other
        // pairing is ignored.
        if (template is GroupChatComponentGroup && model is BotMessage) {
            val chatMpModel: FullScreenMediaGroupChat = model.config as? FullScreenMediaGroupChat ?: return
            template.backgroundComponent.setData(chatMpModel.mediaList)
            template.bindModel(chatMpModel.profile, model.id)
        }
    }
}
