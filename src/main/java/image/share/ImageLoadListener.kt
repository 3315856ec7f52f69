/*
 * Resizes the share fragment's image once the image loader has set the final image. On success the
 * fragment's calculateSize is run on the image's pixel width and height, and any resulting size
 * goes to applySize. Failures only reach the base listener.
 */
package image.share

import android.graphics.drawable.Animatable
import android.util.Size
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

class ImageLoadListener(
    private val fragment: ShareImageFragment
) : BaseControllerListener<ImageInfo>() {
    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
    }
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        handleFinalImage(id, imageInfo, animatable)
    }
    fun handleFinalImage(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        // No size is computed when imageInfo is null. When calculateSize returns null, nothing is
        // applied.
        val size: Size? = imageInfo?.let { fragment.calculateSize(it.width, it.height) }
        size?.let { fragment.applySize(it) }
    }
}
