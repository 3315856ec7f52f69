package album.fragment

import com.baidu.newapp.album.interfaces.model.ImageStruct

internal class AlbumListLoadedCallback(private val fragment: AlbumFragment) : (List<ImageStruct>) -> Unit {

    fun onImagesLoaded(images: List<ImageStruct>) {
        // The flag is cleared before the view calls, so it clears even without a view.
        fragment.isPendingLoad = false
        fragment.albumView?.showContent()
        fragment.albumView?.showImageList(images)
    }

    override fun invoke(images: List<ImageStruct>) {
        onImagesLoaded(images)
    }
}
