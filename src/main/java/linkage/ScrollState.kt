/*
 * An immutable snapshot: all three values are fixed at construction, and the end flag is read
 * through isScrollToEnd.
 */
package linkage

/**
 * Where the detail page's linkage scroll stands: [totalScrollY] of the whole layout (page and comment
 * list), [webViewScrollY] of the page's part, and whether it has reached its end.
 */
class ScrollState(val totalScrollY: Int, val webViewScrollY: Int, private val scrollToEnd: Boolean) {
    fun isScrollToEnd(): Boolean = scrollToEnd
}
