package app.nomore

import app.model.ChatModel
import app.model.JsonModel
import app.template.ComponentTemplate
import app.template.ItemBinder
import com.baidu.xiaoyan.home.discovery.nomore.DiscoverNoMoreComponent

/**
 * Binds a [ChatModel] to the discover end-of-list card when the template is a
 * [DiscoverNoMoreComponent]; other templates or models are ignored.
 */
class NoMoreBinder : ItemBinder {
    /**
     * The position argument is not used.
     */
    override fun bind(template: ComponentTemplate, model: JsonModel, position: Int) {
        // A template or model of any other type returns without binding or error.
        val component = template as? DiscoverNoMoreComponent ?: return
        val chat = model as? ChatModel ?: return
        component.bindItem(chat)
    }
}
