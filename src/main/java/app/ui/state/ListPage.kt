/*
 * Wraps models, loadMore and offset in a ListEvent compared field-wise.
 */
package app.ui.state

data class ListPage (
    val models: ArrayList<*>,
    val loadMore: Int,
    val offset: Int
) : ListEvent() {
    override fun toString(): String = "List(models=$models, loadMore=$loadMore, offset=$offset)"
}
