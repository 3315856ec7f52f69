package app.character.binding

import app.dispatch.RequestDispatcher
import com.baidu.xiaoyan.home.discovery.character.CharacterComponentGroup
import model.BotMessage
import model.ConfigModel
import template.ChatItemView2

/**
 * 角色搭建组件绑定器
 */
class CharacterComponentBinder : RequestDispatcher {

    /**
     * 绑定数据到 CharacterComponentGroup
     */
    override fun dispatch(template: ChatItemView2, model: ConfigModel, position: Int) {
        // If the template is not a CharacterComponentGroup or the model is not a BotMessage,
        // nothing is bound and no error is raised.
        val group = template as? CharacterComponentGroup ?: return
        val botMessage = model as? BotMessage ?: return
        group.setModel(botMessage)
    }
}
