/*
 * Maps layout names to adapters and keeps registration order, so names convert to indexes and
 * back.
 */
package app.dispatch

abstract class LayoutAdapterRegistry() : ItemRegistry {
    private val layoutNames: MutableList<String> = mutableListOf()
    private val layoutAdapters: MutableMap<String, LayoutAdapter> = mutableMapOf()

    override fun indexOf(layout: String): Int {
        return layoutNames.indexOf(layout);
    }

    override fun findItem(layout: String): LayoutAdapter? {
        return layoutAdapters[layout]
    }

    override fun nameAt(index: Int): String {
        return layoutNames[index]
    }

    /**
     * Registering a name twice appends a duplicate, so indexOf returns the first position while
     * the adapter is replaced.
     */
    fun registerLayout(layout: String, layoutAdapter: LayoutAdapter) {
        layoutNames.add(layout)
        layoutAdapters[layout] = layoutAdapter
    }
}
