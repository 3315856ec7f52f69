/*
 * Shows a video item's static background picture in a plain drawee view and logs whether each
 * Fresco call runs on the UI thread; any player state other than 0 leaves the view as it was.
 */
package app.carousel

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselCharacterVideoItem
import com.baidu.android.util.concurrent.UiThreadUtils
import com.facebook.drawee.view.SimpleDraweeView

class CarouselCharacterStaticVideoViewHolder(private val imageView: SimpleDraweeView) : RecyclerView.ViewHolder(imageView) {
    fun bindVideo(video: CarouselCharacterVideoItem, position: Int) {
        // Only player state 0 shows the static background picture.
        when (video.playerState) {
            0 -> {
                Log.d(TAG, "setImageEmptyURI fresco isUIThread: " + UiThreadUtils.isOnUiThread())
                // Clearing first means an empty bgPic leaves the view blank instead of keeping a
                // recycled holder's earlier picture.
                imageView.clearImage()
                if (video.bgPic.isNotEmpty()) {
                    Log.d(TAG, "bgPic.isNotEmpty fresco isUIThread: " + UiThreadUtils.isOnUiThread())
                    imageView.setImageURI(video.bgPic)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CarouselCharacterStaticVideoViewHolder"
    }
}
