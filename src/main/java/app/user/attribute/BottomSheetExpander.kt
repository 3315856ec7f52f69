/*
 * After one layout pass of the anchor view, opens its enclosing bottom sheet fully and skips the
 * collapsed state.
 */
package app.user.attribute

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetExpander(private val anchorView: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first makes this run once, so later layout passes do not expand
        // the sheet again.
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Only a FrameLayout parent is taken as the sheet; any other parent returns with nothing
        // changed.
        val bottomSheet = anchorView.parent as? FrameLayout ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }
}
