/*
 * Implementers own their loading sign, and callers only switch it with show and hide.
 */
package listintent

/**
 * A load-more footer's view that shows and hides its own loading sign.
 */
interface LoadMoreView {
    fun show()

    fun hide()
}
