/*
 * An item's name picks a view type from the registry, which builds that row's template; each
 * template becomes an observer of the page lifecycle as soon as it is created. Binding gives the
 * template its item and position, runs the registered renderer, adds the holder to boundHolders,
 * and then calls onHolderBound and loadMoreListener in that order. Recycling removes the holder
 * again, so boundHolders holds only rows that are showing an item.
 */
package listflow

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import component.ComponentContext
import model.BotMessage
import template.ComponentRegistry

/**
 * The rows of a flow list: each item gets the card its layout is registered with, and the card is
 * tied to the page's lifecycle when it is built.
 */
class ContentAdapter(
    private val componentContext: ComponentContext,
    private val registry: ComponentRegistry,
) : RecyclerView.Adapter<ComponentViewHolder>() {
    var items: MutableList<BotMessage> = ArrayList()

    /** Called with each position bound, so the list can ask for more near its end. */
    var loadMoreListener: ((Int) -> Unit)? = null

    /** Called with each row bound, after its card has its item. */
    var onHolderBound: ((ComponentViewHolder) -> Unit)? = null

    /** The rows now showing an item. */
    val boundHolders = LinkedHashSet<ComponentViewHolder>()

    /** The items, then the registry's load-more footer when it has one. */
    override fun getItemCount(): Int = items.size + if (registry.loadMoreComponent != null) 1 else 0

    /**
     * The footer row sits at index items.size and gets a type equal to the number of registered
     * types, for example 3 when three are registered.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == items.size) registry.types().size else registry.viewTypeOf(items[position].name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder {
        val template = registry.createTemplate(viewType)
        componentContext.lifecycle.addObserver(template)
        return ComponentViewHolder(template)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        // The footer row has no item, so it is not bound and never joins boundHolders.
        if (position == items.size) return
        val model = items[position]
        holder.template.itemModel = model
        holder.template.setPosition(position)
        registry.entry(model.name)?.renderer?.bind(holder.template, model, position)
        boundHolders.add(holder)
        onHolderBound?.invoke(holder)
        loadMoreListener?.invoke(position)
    }

    override fun onViewRecycled(holder: ComponentViewHolder) {
        boundHolders.remove(holder)
    }

    /** Whether [position] is the last item or past it. */
    fun isNearEnd(position: Int): Boolean = position >= items.size - 1
}
