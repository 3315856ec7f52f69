/*
 * Bundles tabId, query and an offset defaulting to zero as a SearchEvent.
 */
package app.ui.state

data class SearchRequest(
    val tabId: String,
    val query: String,
    val offset: Int = 0
) : SearchEvent() {
    override fun toString(): String = "Search(tabId=$tabId, query=$query, offset=$offset)"
}
