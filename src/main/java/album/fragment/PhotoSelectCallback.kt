/*
 * Handles a selected photo. Only when the uri and the album model from ImageValidator are both
 * non-null is that model's uri sent to onSelectCallback as a one-item list with true.
 */
package album.fragment

import com.baidu.newapp.PhotoData
import photoedit.PhotoDataListener
import util.ImageValidator

internal class PhotoSelectCallback(private val fragment: AlbumFragment) : PhotoDataListener {

    override fun onResult(photoInfo: PhotoData) {
        photoInfo.uri?.let { uri ->
            ImageValidator.getAlbumImage(uri)?.let { albumModel ->
                fragment.onSelectCallback?.invoke(listOf(albumModel.uri), true)
            }
        }
    }

    override fun onCancel() {}
}
