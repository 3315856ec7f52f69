/*
 * Fully expands the bottom sheet that holds the given view once its first global layout pass
 * fires, and marks it to skip the collapsed state.
 */
package app.tts2

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Fully expands the enclosing bottom sheet after the first layout pass.
internal class BottomSheetExpander(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes this run only once, even though layout passes repeat.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Any failure, such as a parent that is not a FrameLayout or has no bottom sheet behavior,
        // is swallowed and leaves the sheet unchanged.
        runCatching {
            val bs = BottomSheetBehavior.from(view.parent as FrameLayout)
            bs.state = BottomSheetBehavior.STATE_EXPANDED
            bs.skipCollapsed = true
        }
    }
}
