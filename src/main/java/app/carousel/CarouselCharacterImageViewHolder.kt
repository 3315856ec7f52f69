package app.carousel

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselCharacterImageItem
import com.baidu.android.util.concurrent.UiThreadUtils
import com.facebook.drawee.view.SimpleDraweeView

class CarouselCharacterImageViewHolder(private val imageView: SimpleDraweeView) : RecyclerView.ViewHolder(imageView) {
    private var imageClickCallback: ((String) -> Unit)? = null

    fun setImageClickCallback(imageClickCallback: ((String) -> Unit)?) {
        this.imageClickCallback = imageClickCallback
    }

    private var pendingImageLoad: Runnable? = null

    /**
     * Both paths post the delayed callback; only the attached path also sets the image URI.
     */
    fun bindImage(image: CarouselCharacterImageItem, position: Int, fromOnViewAttached: Boolean = true) {
        if (fromOnViewAttached) {
            postImageLoad(image, position)
            imageView.setImageURI(image.url)
            Log.d(TAG, "fresco isUIThread: " + UiThreadUtils.isOnUiThread())
        } else {
            postImageLoad(image, position)
        }
    }

    private fun postImageLoad(image: CarouselCharacterImageItem, position: Int) {
        // Drops any earlier post so a rebind leaves at most one pending callback. The runnable is
        // kept on the holder and rebuilt on each bind, so later binds can cancel it with
        // removeCallbacks.
        pendingImageLoad?.let { imageView.removeCallbacks(it) }
        pendingImageLoad = Runnable { imageClickCallback?.invoke(image.url) }
        // While the item is playing, the callback fires after two seconds.
        if (image.isPlaying) {
            imageView.postDelayed(pendingImageLoad, 2_000)
        }
    }

    companion object {
        private const val TAG = "CarouselCharacterImageViewHolder"
    }
}
