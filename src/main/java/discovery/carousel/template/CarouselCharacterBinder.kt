package discovery.carousel.template

import binder.ItemBinder
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import model.BotMessage
import model.ConfigModel

/**
 * 轮播人设卡片数据绑定. As a registry entry it also names, for one item type, how the card is built
 * ([templateFactory]), how the item is read ([provider]) and how it is put into the card ([renderer]).
 */
class CarouselCharacterBinder(
    val templateFactory: (() -> FlowComponentTemplate)? = null,
    val provider: (() -> Any?)? = null,
    val renderer: ItemBinder? = null,
) : ItemBinder {
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, position: Int) {
        // Any other template or model type is skipped silently, so the view stays unbound.
        val group = template as? BaseCharacterComponentGroup ?: return
        val chatModel = model as? BotMessage ?: return
        group.bindModel(chatModel)
    }
}
