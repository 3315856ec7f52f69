/*
 * Builds the banner's root FrameLayout when TopBanner.rootLayout is first read. It styles the
 * layout, gives the banner a gesture detector and sends every touch on the layout to that
 * detector.
 */
package app.banner

import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import app.style.BannerStyle

class CreateLayoutAction(
    private val banner: TopBanner
) : () -> FrameLayout {

    override fun invoke(): FrameLayout {
        val container = FrameLayout(banner.context)
        BannerStyle.styler.applyTo(container, banner.buildDefaultStyle(container.context))
        banner.gestureDetector = GestureDetectorCompat(
            container.context,
            SwipeGestureListener(banner)
        )

        container.setOnTouchListener { _, event ->
            banner.gestureDetector?.onTouchEvent(event)
            // Returning true consumes each touch, so the detector also gets the later events of a
            // fling or tap.
            true
        }

        return container
    }
}
