/*
 * A row's view type is its item name's index in the registry. createRow turns that index back into
 * the name to build the row's template, and bindRow looks the item's name up again to dispatch the
 * item, the template and the position to that name's binder.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItemView2
import app.dispatch.ItemRegistry

/**
 * Rows of several layouts: each row's layout names, in the registry, the factory of its view and the
 * binder that fills it.
 */
class SectionListAdapter(private val registry: ItemRegistry) : BaseListAdapter() {

    private class TemplateHolder(val template: ChatItemView2) : RecyclerView.ViewHolder(template.getView())

    override fun getRowType(position: Int): Int = registry.indexOf(items[position].name)

    override fun createRow(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val template = registry.findItem(registry.nameAt(viewType)).templateCreator()
        return TemplateHolder(template)
    }

    override fun bindRow(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because bindRow is only called for item positions, and every item holder
        // comes from createRow.
        val template = (holder as TemplateHolder).template
        registry.findItem(item.name).dataBinder.dispatch(template, item, position)
    }
}
