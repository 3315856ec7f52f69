/*
 * Routes album view events to the fragment. Open, progress and confirm go to the fragment's
 * callbacks or LiveData, and close and select finish the host activity. Retry opens the image
 * picker, first requesting permissions if they are not granted. Publisher mode adds stats and
 * bottom-row updates.
 */
package album.fragment

import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.album.view.AlbumView
import com.baidu.searchbox.permission.DangerousPermissionUtils
import permission.PermissionCallback
import app.album.AlbumListener
import albumstats.AlbumStats

internal class AlbumCallbacks(
    private val fragment: AlbumFragment,
    private val albumView: AlbumView
) : AlbumListener
{
    // region 权限回调

    /**
     * 发布按钮权限请求回调
     */
    private class PublisherPermissionCallback(
        private val fragment: AlbumFragment
    ) : PermissionCallback
    {
        override fun onStart() {}

        // Only confirmation opens the picker; start and dismiss do nothing.
        override fun onConfirm() {
            fragment.openImagePicker()
        }

        override fun onDismiss() {}
    }

    // endregion

    // region AlbumListener 实现

    override fun onOpen() {
        fragment.onConfirmCallback?.invoke()
    }

    override fun onClose() {
        fragment.activity?.finish()
    }

    override fun onShow() {}

    override fun onDismiss() {}

    override fun onProgress(progress: Float) {
        fragment.onFileSelected?.invoke(progress, null)
    }

    override fun onRetry() {
        if (fragment.albumConfig.isPublisher) {
            AlbumStats.reportPublish()
        }

        // If the whole permission group is already granted, the picker opens at once; otherwise
        // the request is tagged "publisher" and the picker opens on confirm.
        if (DangerousPermissionUtils.isPermissionGroupGranted(albumView.context, fragment.permissions)) {
            fragment.openImagePicker()
        } else {
            fragment.mPermissionManager.requestPermissions(
                fragment, fragment.permissions,
                "publisher",
                PublisherPermissionCallback(fragment)
            )
        }
    }

    override fun onSelect(position: Int) {
        fragment.activity?.finish()
    }

    override fun onConfirm(selectedImages: List<ImageStruct>, firstImage: ImageStruct?, position: Int) {
        // Only non-empty uri strings are kept, e.g. uris "a", null and "" give ["a"].
        val strings = ArrayList<String>()
        for (image in selectedImages) {
            val path = image.uriStr
            if (!path.isNullOrEmpty()) {
                image.uriStr?.let { strings.add(it) }
            }
        }

        // Sets the LiveData value directly, so this call must run on the main thread.
        fragment.selectedImagesLiveData.value = strings

        if (fragment.albumConfig.isPublisher) {
            // Position 0 with a first image converts and selects it; other positions update the
            // bottom count. The bottom images refresh in both cases.
            if (position == 0) {
                if (firstImage != null) {
                    albumView.convertAndSelect(firstImage)
                }
            } else {
                fragment.albumView?.setAlbumBottomListViewNum()
            }
            albumView.updateBottomImages()
        }
    }

    // Always reports the album as showing.
    override fun isShowing(): Boolean {
        return true
    }

    // endregion
}
