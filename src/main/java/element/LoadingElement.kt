/*
 * Shows a centred spinner over the video only while it buffers. The view is built hidden in
 * initElement, which must run before the other calls because spinner is lateinit; player events
 * then show or hide it.
 */
package element

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.baidu.searchbox.player.element.AbsElement
import com.baidu.searchbox.player.event.VideoEvent

/** A spinner in the middle of the panel while the video buffers. */
class LoadingElement : AbsElement() {
    private lateinit var spinner: ProgressBar

    override fun initElement() {
        spinner = ProgressBar(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            visibility = View.GONE
        }
    }

    override fun getContentView(): View = spinner

    override fun onEventNotify(event: VideoEvent) {
        // Buffering start shows it, and buffering end or the first frame hides it; any other
        // action leaves it as it is.
        when (event.action) {
            "LAYER_MEDIA_INFO_BUFFERING_START" -> spinner.visibility = View.VISIBLE
            "LAYER_MEDIA_INFO_BUFFERING_END", "LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL" -> spinner.visibility = View.GONE
        }
    }
}
