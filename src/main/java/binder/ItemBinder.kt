/*
 * A single-method binder that is given the template, the item's ConfigModel and its list position.
 */
package binder

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import model.ConfigModel

/**
 * Puts an item's model into the card template that shows it.
 */
interface ItemBinder {
    fun bind(template: FlowComponentTemplate, model: ConfigModel, position: Int)
}
