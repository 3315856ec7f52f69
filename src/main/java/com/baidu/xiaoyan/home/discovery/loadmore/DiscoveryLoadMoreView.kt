/*
 * Footer strip for the discovery list that shows a looping PAG animation, centred horizontally, on
 * a fixed-height background. The animation view is created in code and starts hidden. show starts
 * playback if needed and reveals it. hide changes only its visibility and leaves playback running.
 */
package com.baidu.xiaoyan.home.discovery.loadmore

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import appcontext.AppContextHolder
import com.baidu.xiaoyan.R
import listintent.LoadMoreView
import org.libpag.PAGFile
import org.libpag.PAGImageView

class DiscoveryLoadMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs), LoadMoreView {

    private val pagView = PAGImageView(context)

    override fun hide() {
        pagView.visibility = View.GONE
    }

    override fun show() {
        if (!pagView.isPlaying) {
            pagView.play()
        }
        pagView.visibility = View.VISIBLE
    }

    init {
        // Width and height come from dimension resources. Because only horizontal gravity is set,
        // the animation sits centred at the top of the footer.
        pagView.layoutParams = LayoutParams(
            pagView.resources.getDimensionPixelSize(R.dimen.discovery_load_more_sublayout_width),
            pagView.resources.getDimensionPixelSize(R.dimen.discovery_load_more_sublayout_height)
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        pagView.setComposition(PAGFile.Load(AppContextHolder.getAppContext().assets, "pag/load_more.pag"))
        // -1 repeats the animation indefinitely
        pagView.setRepeatCount(-1)
        // The animation stays hidden until show is called, even though the footer itself is
        // already laid out.
        pagView.visibility = View.GONE
        // The footer spans the parent's width at a fixed resource height, regardless of the
        // animation's size.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.discovery_load_more_layout_height))
        setBackgroundResource(R.drawable.bg_discovery_load_more)
        addView(pagView)
    }
}
