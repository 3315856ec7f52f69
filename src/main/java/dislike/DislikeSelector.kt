/*
 * Singleton holding one selected id within an ordered id list; replacing the list clears the
 * selection.
 */
package dislike

object DislikeSelector {
    private var selectedId: String? = null
    private var items: List<String> = emptyList()
    fun setItems(list: List<String>) {
        items = list
        selectedId = null
    }

    fun isSelected(itemId: String): Boolean = selectedId == itemId

    fun selectNext(current: String?) {
        if (current.isNullOrEmpty()) return
        val index = items.indexOf(current)
        // An id not in the list gives index -1, selecting the first item; after the last,
        // selection clears.
        selectedId = items.getOrNull(index + 1) // null = end
    }

    fun deselect(current: String?) {
        if (current.isNullOrEmpty()) return
        if (current == selectedId) selectedId = null
    }

    fun reset() {
        items = emptyList()
        selectedId = null
    }
}
