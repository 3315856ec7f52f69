/*
 * Permission callback: confirming opens the album dialog with the held context, and dismissing
 * shows a permission tip.
 */
package album.fragment

import android.content.Context
import permission.PermissionCallback

internal class AlbumPermissionCallback(
    private val fragment: AlbumFragment,
    private val context: Context
) : PermissionCallback {

    override fun onStart() {}

    override fun onConfirm() {
        fragment.showAlbumDialog(context)
    }

    override fun onDismiss() {
        fragment.albumView?.showPermissionTip()
    }
}
