/*
 * When invoked, requests publisher permission through the fragment with the album view's context,
 * and skips the call if that context is null.
 */
package album.fragment

import com.baidu.newapp.album.view.AlbumView

internal class ContextResumeAction(
    private val albumView: AlbumView,
    private val fragment: AlbumFragment
) : () -> Unit
{
    override fun invoke() {
        albumView.context?.let { fragment.requestPublisherPermission(it) }
    }
}
