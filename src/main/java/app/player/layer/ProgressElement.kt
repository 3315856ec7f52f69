package app.player.layer

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.baidu.searchbox.player.event.VideoEvent

/** A thin bar at the bottom of the video showing how far it has played; hidden while the panel shows. */
class ProgressElement : com.baidu.searchbox.player.element.AbsElement() {
    private lateinit var bar: ProgressBar

    override fun initElement() {
        bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM)
        }
    }

    override fun getContentView(): View = bar

    override fun onEventNotify(event: VideoEvent) {
        if (event.action == "control_event_sync_progress") {
            bar.max = event.getIntExtra(2)
            bar.progress = event.getIntExtra(1)
        }
    }

    override fun onParentVisibleChanged(parentVisibility: Int) {
        bar.visibility = if (parentVisibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    }
}
