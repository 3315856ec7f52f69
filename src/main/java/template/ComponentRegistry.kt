/*
 * Maps each item layout to its binder, in the order the layouts were registered. A layout's index
 * in that order is its view type, and the type one past the last index is kept for the load-more
 * footer.
 */
package template

import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.loadmore.LoadMoreComponent
import discovery.carousel.template.CarouselCharacterBinder

/**
 * The card templates of a flow list, by item type ("layout"): for each type, how to build its card,
 * how to read its item and how to put the item into the card.
 */
class ComponentRegistry {
    /**
     * Insertion-ordered, so view types stay stable. Registering a type again replaces its binder
     * but keeps its position.
     */
    private val entries = LinkedHashMap<String, CarouselCharacterBinder>()

    /** The footer the list shows after its last item, where it tells that the next page loads. */
    var loadMoreComponent: LoadMoreComponent? = null
        private set

    fun register(type: String, entry: CarouselCharacterBinder) {
        entries[type] = entry
    }

    fun setLoadMoreComponent(component: LoadMoreComponent) {
        loadMoreComponent = component
    }

    /**
     * Builds a new list on every call; viewTypeOf and createTemplate each build one.
     */
    fun types(): List<String> = entries.keys.toList()

    fun entry(type: String): CarouselCharacterBinder? = entries[type]

    /** The view type of a layout: its index among the registered types, -1 when not registered. */
    fun viewTypeOf(type: String): Int = types().indexOf(type)

    /**
     * With "a" and "b" registered, 0 and 1 build their cards and 2 builds the footer. The footer
     * must be set and the binder must have a factory before this is called.
     */
    fun createTemplate(viewType: Int): FlowComponentTemplate =
        if (viewType == types().size) loadMoreComponent!! else entries.getValue(types()[viewType]).templateFactory!!.invoke()

    /** The model that reads an item of this layout; null for a layout with no card. */
    fun createModel(type: String): Any? = entries[type]?.provider?.invoke()
}
