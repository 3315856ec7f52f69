/*
 * Refreshes the album with a new image list. It locks scrolling, shows the list, then takes the
 * first image from ImageListProvider, marks it selected, appends a LOADING bottom model for its
 * uri, and redraws the bottom row.
 */
package album.fragment

import app.duplex.log.LogFacade
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import util.ImageListProvider

internal class AlbumRefreshAction(private val fragment: AlbumFragment) : (List<ImageStruct>) -> Unit {
    fun onAlbumRefreshed(images: List<ImageStruct>) {
        LogFacade.getLogger().d("AlbumFragment", "五图拍照后相册刷新")
        fragment.albumView?.setAlbumScrollable(false)
        fragment.albumView?.showImageList(images)
        // When the provider returns null or an empty list, only the scroll lock and the list
        // refresh take effect.
        ImageListProvider.getImages()
            ?.firstOrNull()
            ?.let { imageStruct ->
                fragment.albumView?.mAdapter?.addSelected(imageStruct)
                // The new model gets the LOADING type and the image's uri, and is appended after
                // the existing selections.
                fragment.albumView?.mAdapter?.selectedModels?.add(
                    AlbumBottomImageSelectModel(
                        AlbumBottomImageSelectType.LOADING, false,
                        imageStruct.uriStr
                    )
                )
                // The bottom row is redrawn with the new entry before convertAndSelect runs on the
                // same image.
                fragment.albumView?.updateBottomImages()
                fragment.albumView?.convertAndSelect(imageStruct)
            }
    }

    override fun invoke(images: List<ImageStruct>) {
        onAlbumRefreshed(images)
    }
}
