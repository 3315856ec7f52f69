/*
 * Configures a Fresco drawee's hierarchy: the placeholder is a colour drawable resolved from the
 * view's context on each call, and a fade duration of 0 swaps images without animation.
 */
package viewstyle

import android.graphics.drawable.ColorDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.baidu.xiaoyan.R

/**
 * The look of the full-screen character images: a plain dark placeholder until the image arrives,
 * shown at once (no fade).
 */
object ViewStyler {
    @JvmStatic
    fun apply(view: SimpleDraweeView) {
        view.hierarchy.setPlaceholderImage(ColorDrawable(view.context.getColor(R.color.discovery_card_placeholder)))
        view.hierarchy.fadeDuration = 0
    }
}
