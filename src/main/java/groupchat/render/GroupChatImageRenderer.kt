/*
 * Binds an ObteVexGroupChat config into a GroupChatComponentGroup, using its cover as the
 * background and binding its profile with the message id.
 */
package groupchat.render

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import app.obtevex.ObteVexGroupChat
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import binder.ItemBinder
import model.BotMessage
import model.ConfigModel

class GroupChatImageRenderer : ItemBinder {
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, adapterPosition: Int) {
        if (template is GroupChatComponentGroup && model is BotMessage) {
            // The as? cast returns early when config holds another type, leaving the template
            // unbound.
            val chatAmModel: ObteVexGroupChat = model.config as? ObteVexGroupChat ?: return
            template.backgroundComponent.setData(chatAmModel.cover)
            template.bindModel(chatAmModel.profile, model.id)
        }
    }
}
