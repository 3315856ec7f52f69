package app.character.binding

import app.character.data.DiscoveryMicroMotionCharacter
import binder.ItemBinder
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import model.BotMessage
import model.ConfigModel

/**
 * 角色搭建组件绑定器
 */
class CharacterComponentBinder : ItemBinder {

    /**
     * 绑定数据到 CharacterComponentGroup
     */
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, position: Int) {
        // If the template is not a CharacterComponentGroup or the model is not a BotMessage,
        // nothing is bound and no error is raised.
        val group = template as? CharacterComponentGroup ?: return
        val botMessage = model as? BotMessage ?: return
        // The micro-motion video is the card's background; the profile, with the chat scheme it
        // carries, is the card's model.
        val character = botMessage.config as? DiscoveryMicroMotionCharacter ?: return
        group.backgroundComponent.setData(character.microMotionVideoPlayerData)
        group.setModel(character.profile, character.profile.wordScheme.orEmpty())
    }
}
