package album.fragment

import com.baidu.newapp.PhotoData
import photoedit.PhotoDataListener
import resolver.ImageResolver

internal class PhotoPickCallback(private val fragment: AlbumFragment) : PhotoDataListener {

    /**
     * A missing uri or an image the resolver cannot resolve is dropped without any callback.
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
