/*
 * Full-screen loading overlay that inflates its layout, then plays a looping PAG animation loaded
 * from the app assets. The animation view is found lazily by id. show starts playback if it is not
 * already running and makes the overlay visible. hide pauses playback and removes the overlay from
 * layout.
 */
package com.baidu.xiaoyan.home.discovery.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import appcontext.AppContextHolder
import androidx.core.content.ContextCompat
import com.baidu.xiaoyan.R
import loading.LoadingView
import org.libpag.PAGFile
import org.libpag.PAGImageView

class DiscoveryLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs), LoadingView {

    /**
     * The id lookup is deferred because loading_pag_view exists only after the init block inflates
     * the layout.
     */
    private val pagViewLazy = lazy(PagViewFinder(this))

    private class PagViewFinder(private val owner: DiscoveryLoadingView) : () -> PAGImageView {
        override fun invoke() = owner.findViewById<PAGImageView>(R.id.loading_pag_view)
    }

    private val pagView: PAGImageView get() = pagViewLazy.value

    override fun show() {
        if (!pagView.isPlaying) {
            pagView.play()
        }
        visibility = View.VISIBLE
    }

    override fun hide() {
        pagView.pause()
        visibility = View.GONE
    }

    init {
        // Passing this as the root attaches the inflated children here, so the first pagView read
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.item_discovery_loading, this)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pagView.setComposition(PAGFile.Load(AppContextHolder.getAppContext().assets, "pag/loading_text.pag"))
        // -1 repeats the animation indefinitely
        pagView.setRepeatCount(-1)
        // Set after inflation, so this drawable replaces any background applied to the overlay
        // before this point.
        background = ContextCompat.getDrawable(context, R.drawable.bg_video_feed_loading)
    }
}
