/*
 * Finishes a banner hide once its fade-out ends: the view is hidden and detached, the visible flag
 * is cleared and the banner stops receiving skin-mode updates.
 */
package app.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import skin.SkinModeControllerHolder

class HideAnimatorListener(
    private val container: FrameLayout,
    private val banner: TopBanner
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        container.visibility = View.GONE
        banner.container?.removeView(container)
        banner.visible = false
        SkinModeControllerHolder.getController().unbind(banner)
    }
}
