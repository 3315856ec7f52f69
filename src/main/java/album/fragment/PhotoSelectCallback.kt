package album.fragment

import com.baidu.newapp.PhotoData
import photoedit.PhotoDataListener
import resolver.ImageResolver

internal class PhotoSelectCallback(private val fragment: AlbumFragment) : PhotoDataListener {

    /**
     * Forwards only when the uri and its resolved model are both non-null; otherwise nothing
     * happens.
     */
    override fun onPhotoSelected(photoInfo: PhotoData) {
        photoInfo.uri?.let { uri ->
            ImageResolver.resolve(uri)?.let { albumModel ->
                fragment.onSelectCallback?.invoke(albumModel)
            }
        }
    }

    override fun onCancel() {}
}
