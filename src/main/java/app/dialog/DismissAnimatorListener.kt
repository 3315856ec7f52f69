package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Attached only by hidePanel; showPanel clears it so slide-in never dismisses.
 */
class DismissAnimatorListener(private val dialog: SlideUpDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        super.onAnimationEnd(animator)
        // Dismiss once the panel has slid out of view
        dialog.panelView?.post { dialog.dismiss() }
    }
}
