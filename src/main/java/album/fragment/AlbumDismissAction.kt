/*
 * Shows the empty state on the fragment's album view, if it exists.
 */
package album.fragment

internal class AlbumDismissAction(private val fragment: AlbumFragment) : () -> Unit {
    override fun invoke() {
        fragment.albumView?.showEmptyState(show = true)
    }
}
