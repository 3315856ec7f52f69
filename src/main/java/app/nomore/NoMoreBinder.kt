package app.nomore

import binder.ItemBinder
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import model.BotMessage
import model.ConfigModel
import com.baidu.xiaoyan.home.discovery.nomore.DiscoverNoMoreComponent

/**
 * Binds a [BotMessage] to the discover end-of-list card when the template is a
 * [DiscoverNoMoreComponent]; other templates or models are ignored.
 */
class NoMoreBinder : ItemBinder {
    /**
     * The position argument is not used.
     */
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, position: Int) {
        // A template or model of any other type returns without binding or error.
        val component = template as? DiscoverNoMoreComponent ?: return
        val chat = model as? BotMessage ?: return
        component.bindItem(chat)
    }
}
