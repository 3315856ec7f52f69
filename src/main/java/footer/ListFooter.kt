/*
 * A footer row view with three states: loading, no more items, and hidden.
 */
package footer

import android.view.View

/**
 * The row after a list's last item: it tells that more is loading, or that nothing more follows.
 */
interface ListFooter {
    fun getView(): View

    fun showLoading()

    fun showNoMore()

    fun hide()
}
