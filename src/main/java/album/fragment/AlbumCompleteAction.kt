/*
 * Reports the completion stat, then invokes the fragment's onCancelCallback if it is set.
 */
package album.fragment

import albumstats.AlbumStats

internal class AlbumCompleteAction(private val fragment: AlbumFragment) : () -> Unit {
    override fun invoke() {
        AlbumStats.reportComplete()
        fragment.onCancelCallback?.invoke()
    }
}
