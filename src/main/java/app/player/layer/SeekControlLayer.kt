package app.player.layer

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.newapp.video.core.view.BdThumbSeekBar
import com.baidu.searchbox.player.element.AbsElement
import com.baidu.searchbox.player.event.VideoEvent
import util.DensityUtils
import app.video.cache.CacheVideoPlayer
import style.TextStyler
import app.layout.TimeFormatter

class SeekControlLayer : AbsElement() {

    /**
     * Root FrameLayout returned by getContentView; every other view of this layer is added to it
     * in initElement, so the lateinit fields below are unset until initElement runs.
     */
    lateinit var container: ViewGroup
    lateinit var seekLayout: ViewGroup
    /**
     * Shadow background used outside full mode; its top and bottom shadow children are kept in
     * fullTopShadow and fullBottomShadow.
     */
    lateinit var backgroundView: View
    /**
     * Plain colored strip used in full mode instead of backgroundView; onEventNotify keeps at most
     * one of the two visible.
     */
    lateinit var backgroundViewLand: View
    lateinit var seekBar: BdThumbSeekBar
    lateinit var durationView: TextView
    lateinit var progressView: TextView
    lateinit var seekParent: ViewGroup
    lateinit var fullTopShadow: View
    lateinit var fullBottomShadow: View

    /**
     * Builds the view tree in stacking order: shadow background, then the full-mode strip, then
     * the seek row, so the seek row is drawn on top of both.
     */
    override fun initElement() {
        container = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val layoutInflater = LayoutInflater.from(context)
        backgroundView = layoutInflater.inflate(2131886210, null).apply {
            fullTopShadow = findViewById(2131559565)
            fullBottomShadow = findViewById(2131559563)
            visibility = View.GONE
        }
        container.addView(backgroundView)

        backgroundViewLand = View(context).apply {
            setBackgroundColor(context.getColor(2131364373))
            visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        container.addView(backgroundViewLand)

        val seekLayoutView = LayoutInflater.from(context).inflate(2131886214, null)
        seekLayout = seekLayoutView as ViewGroup
        // Bottom gravity pins the seek row to the container's bottom edge; applyFullLayout and
        // applyNormalLayout later rewrite this bottomMargin through a MarginLayoutParams cast,
        // which succeeds because FrameLayout.LayoutParams extends it.
        seekLayout.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = context.resources.getDimensionPixelSize(2131428842)
            }
        // Stays hidden until the first touch-start event makes it visible.
        seekLayout.visibility = View.GONE

        seekBar = seekLayout.findViewById(2131561396)
        seekBar.setProgressColor(context.getColor(2131364368))
        seekBar.setProgressBackgroundColor(context.getColor(2131364367))
        // The bar only displays progress here; the values come from events, not from dragging this
        // bar.
        seekBar.setDragable(false)
        seekBar.setRadius(context.resources.getDimensionPixelSize(2131428193))
        seekBar.setUiTraceHeight(context.resources.getDimensionPixelSize(2131428190))
        val thumbBitmap = BitmapFactory.decodeResource(context.resources, 2131494152)
        seekBar.setThumbBitmap(thumbBitmap)

        durationView = seekLayout.findViewById(2131561508)
        TextStyler.applyStyle(durationView)
        progressView = seekLayout.findViewById(2131561509)
        TextStyler.applyStyle(progressView)
        seekParent = seekLayout.findViewById(2131561058)

        container.addView(seekLayout)
    }

    override fun onParentVisibleChanged(parentVisibility: Int) {}

    /**
     * Touch start shows the overlay and picks the layout for the current mode, touch progress
     * moves the bar, touch stop hides the whole container, and sync progress sets the bar's
     * maximum from the duration.
     */
    override fun onEventNotify(event: VideoEvent) {
        when (event.action) {
            "LAYER_ACTION_SEEKBAR_TOUCH_START" -> {
                container.visibility = View.VISIBLE
                seekLayout.visibility = View.VISIBLE
                // Full mode shows the strip and hides the shadow background; any other mode does
                // the reverse, so each touch start re-picks both backgrounds.
                if (getVideoPlayer().isFullMode) {
                    backgroundViewLand.visibility = View.VISIBLE
                    backgroundView.visibility = View.GONE
                    applyFullLayout()
                } else {
                    applyNormalLayout()
                    backgroundViewLand.visibility = View.GONE
                    backgroundView.visibility = View.VISIBLE
                }
            }
            "LAYER_ACTION_SEEKBAR_TOUCH_PROGRESS" -> {
                updateProgress(event.getIntExtra(1))
            }
            "LAYER_ACTION_SEEKBAR_TOUCH_STOP" -> {
                // Only the container is hidden; seekLayout and the chosen background stay visible
                // inside it, and the next touch start sets them again.
                container.visibility = View.GONE
            }
            "control_event_sync_progress" -> {
                // Reads the int extra stored under key 2, while touch progress reads key 1.
                syncDuration(event.getIntExtra(2))
            }
        }
    }

    fun syncDuration(duration: Int) {
        updateDuration(duration)
    }

    /**
     * Moves the bar, then shows the formatted position; if the formatter returns null or empty
     * text, the previous label is kept.
     */
    fun updateProgress(progress: Int) {
        seekBar.setProgress(progress)
        val pos = TimeFormatter.formatter.format(progress)
        if (!TextUtils.isEmpty(pos)) {
            progressView.text = pos
        }
    }

    /**
     * Sets the bar's maximum before updating the label, so later progress values are measured
     * against this duration.
     */
    fun updateDuration(duration: Int) {
        seekBar.setMax(duration)
        val durationText = TimeFormatter.formatter.format(duration)
        if (!TextUtils.isEmpty(durationText)) {
            durationView.text = durationText
        }
    }

    override fun getContentView(): View = container

    /**
     * Casts the base player; if the attached player is not a CacheVideoPlayer, this throws
     * ClassCastException.
     */
    override fun getVideoPlayer(): CacheVideoPlayer = super.getVideoPlayer() as CacheVideoPlayer

    /**
     * Whether kLayerCacheKey is null or empty picks between two spacing sets: dimension resources
     * when it is, or the dpToPx(18) bottom margin and dpToPx(60) side padding when it isn't.
     */
    fun applyFullLayout() {
        (seekLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = if (getVideoPlayer().kLayerCacheKey.isNullOrEmpty()) {
                context.resources.getDimensionPixelSize(2131428842)
            } else {
                // The progress background color is reset only on the non-empty-key path, as a side
                // effect inside the margin block; the empty-key path leaves the color set earlier.
                seekBar.setProgressBackgroundColor(context.getColor(2131364367))
                DensityUtils.dpToPx(18).toInt()
            }
        }
        // Left and right padding always get the same value, and top and bottom padding are set to
        // 0.
        seekParent.setPadding(if (getVideoPlayer().kLayerCacheKey.isNullOrEmpty()) {
            context.resources.getDimensionPixelSize(2131428191)
        } else {
            DensityUtils.dpToPx(60).toInt()
        }, 0, if (getVideoPlayer().kLayerCacheKey.isNullOrEmpty()) {
            context.resources.getDimensionPixelSize(2131428191)
        } else {
            DensityUtils.dpToPx(60).toInt()
        }, 0)
    }

    /**
     * Same structure as applyFullLayout but with its own resources, and with dpToPx(18) used for
     * both the bottom margin and the side padding when the key is non-empty.
     */
    fun applyNormalLayout() {
        (seekLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = if (getVideoPlayer().kLayerCacheKey.isNullOrEmpty()) {
                context.resources.getDimensionPixelSize(2131428851)
            } else {
                // Uses a different color resource from the full-mode branch, so switching modes
                // while a key is present changes the bar's background color.
                seekBar.setProgressBackgroundColor(context.getColor(2131364310))
                DensityUtils.dpToPx(18).toInt()
            }
        }
        seekParent.setPadding(if (getVideoPlayer().kLayerCacheKey.isNullOrEmpty()) {
            context.resources.getDimensionPixelSize(2131428192)
        } else {
            DensityUtils.dpToPx(18).toInt()
        }, 0, if (getVideoPlayer().kLayerCacheKey.isNullOrEmpty()) {
            context.resources.getDimensionPixelSize(2131428192)
        } else {
            DensityUtils.dpToPx(18).toInt()
        }, 0)
    }

}
