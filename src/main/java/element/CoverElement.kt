/*
 * Covers the player with a full-size black view that disappears for good on the first-frame event.
 */
package element

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.baidu.searchbox.player.element.AbsElement
import com.baidu.searchbox.player.event.VideoEvent

/** A black cover over the video until its first frame shows. */
class CoverElement : AbsElement() {
    private lateinit var cover: View

    override fun initElement() {
        // Created in initElement, so getContentView before that throws for an uninitialized
        // lateinit.
        cover = View(context).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun getContentView(): View = cover

    override fun onEventNotify(event: VideoEvent) {
        // Nothing here shows the cover again, so a replay in the same element has no cover.
        if (event.action == "LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL") cover.visibility = View.GONE
    }
}
