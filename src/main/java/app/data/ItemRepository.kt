/*
 * A singleton that creates ITEM_COUNT sample items when the object is first used. Each item goes
 * into an ordered list returned by getItems, and into itemsById under its position string as the
 * key.
 */
package app.data

/**
 * 示例DataItem仓库
 */
object ItemRepository {

    /**
     * A list of sample (dummy) items.
     */
    private val items: MutableList<DataItem> = ArrayList()

    /**
     * A map of sample (dummy) items, by ID.
     */
    val itemsById: MutableMap<String, DataItem> = HashMap()

    private val ITEM_COUNT = 25

    init {
        // Add some sample items.
        for (i in 1..ITEM_COUNT) {
            addItem(createItem(i))
        }
    }

    /**
     * Returns the mutable backing list itself, not a copy.
     */
    fun getItems() = items

    private fun addItem(item: DataItem) {
        items.add(item)
        itemsById[item.id] = item
    }

    private fun createItem(position: Int): DataItem {
        return DataItem(position.toString(), "Item $position", buildDetails(position))
    }

    private fun buildDetails(position: Int): String {
        val builder = StringBuilder()
        builder.append("Details about Item: ").append(position)
        // The loop runs once per position value, so item 3 gets three extra detail lines after its
        // header.
        for (i in 0..position - 1) {
            builder.append("\nMore details information here.")
        }
        return builder.toString()
    }
}
