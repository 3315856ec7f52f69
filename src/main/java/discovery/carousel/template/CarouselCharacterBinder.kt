package discovery.carousel.template

import binder.ItemBinder
import cardmodel.ChatModel
import cardmodel.JsonModel
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import component.ComponentTemplate

/** 轮播人设卡片数据绑定 */
class CarouselCharacterBinder : ItemBinder {
    override fun bind(template: ComponentTemplate, model: JsonModel, position: Int) {
        // Any other template or model type is skipped silently, so the view stays unbound.
        val group = template as? BaseCharacterComponentGroup ?: return
        val chatModel = model as? ChatModel ?: return
        group.bindModel(chatModel)
    }
}
