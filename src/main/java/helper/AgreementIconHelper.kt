/*
 * Enlarges a small view's touch area by setting a TouchDelegate on its parent once layout is done.
 */
package helper

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the touch area of a small tappable view (an icon or a short text button) inside its parent.
 */
object AgreementIconHelper {

    private const val EXPAND_DP = 10f

    @JvmStatic
    fun attach(parent: View, child: View?) {
        child ?: return
        // Ten dp in pixels: at density 3 the area grows by 30 px on each side.
        val extra = (EXPAND_DP * parent.resources.displayMetrics.density).toInt()
        // Posted so the child has been laid out and its hit rect is known.
        parent.post {
            val rect = Rect()
            // The hit rect is in the parent's coordinates, so child must be a direct child of
            // parent.
            child.getHitRect(rect)
            rect.inset(-extra, -extra)
            // A parent holds only one delegate, so widening a second child of the same parent
            // replaces the first one's.
            parent.touchDelegate = TouchDelegate(rect, child)
        }
    }

    /**
     * Widens [child]'s touch area inside [parent] by the given amounts (pixels) on each side.
     */
    @JvmStatic
    fun expandTouchArea(parent: View, child: View?, left: Int, top: Int, right: Int, bottom: Int) {
        child ?: return
        parent.post {
            val rect = Rect()
            child.getHitRect(rect)
            rect.set(rect.left - left, rect.top - top, rect.right + right, rect.bottom + bottom)
            parent.touchDelegate = TouchDelegate(rect, child)
        }
    }
}
