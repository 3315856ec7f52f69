/*
 * Creates the drawee view that shows the shared image and inserts it first in the fragment's image
 * layer, filling it and centred. The view is clickable and opts out of the global colour filter.
 */
package image.share

import android.widget.LinearLayout
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.setUseGlobalColorFilter
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewFactory(
    private val fragment: ShareImageFragment
) : () -> SimpleDraweeView {
    override fun invoke(): SimpleDraweeView {
        val v = SimpleDraweeView(fragment.getHostContext())
        // -1 for both width and height is MATCH_PARENT.
        val lp = LinearLayout.LayoutParams(-1, -1)
        // 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL (16).
        lp.gravity = 17
        val layer = fragment.imgLayer
        (layer as? LinearLayout)?.addView(v, 0, lp)
        v.isClickable = true
        val hierarchy = v.hierarchy
        (hierarchy as GenericDraweeHierarchy).setUseGlobalColorFilter(false)
        return v
    }
}
