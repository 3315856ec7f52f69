package app.data

/**
 * A dummy item representing a piece of content.
 */
data class DataItem(val id: String, val content: String, val details: String) {
    /**
     * Returns only content, so anything rendering the item via toString shows e.g. "Item 3".
     */
    override fun toString(): String = content
}
