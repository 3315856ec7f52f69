/*
 * Shows the video's title along the top and follows the control panel. Each time the panel's
 * visibility changes, the text is read again and the title takes the panel's visibility.
 */
package element

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.player.element.AbsElement

/** The video's title at the top of the control panel, shown with it. */
class TitleElement : AbsElement() {
    private lateinit var title: TextView

    override fun initElement() {
        title = TextView(context).apply {
            setTextColor(Color.WHITE)
            setPadding(120, 32, 32, 0)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
            visibility = View.INVISIBLE
        }
    }

    override fun getContentView(): View = title

    override fun onParentVisibleChanged(parentVisibility: Int) {
        // Keeps what follows the last '/', so "a/b/clip" becomes "clip". Text with no '/' is kept
        // whole, and no series gives empty text.
        title.text = videoPlayer.videoSeries?.getListVideoInfo().orEmpty().substringAfterLast('/')
        title.visibility = parentVisibility
    }
}
