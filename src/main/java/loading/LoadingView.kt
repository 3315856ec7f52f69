/*
 * Callers only toggle visibility, and starting and stopping the animation stays inside the view.
 */
package loading

/**
 * A loading view that plays and stops its own animation when shown and hidden.
 */
interface LoadingView {
    fun show()

    fun hide()
}
