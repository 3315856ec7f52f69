/*
 * Restores shared elements and a companion view after the avatar transition started from the
 * landing helpers. When elements arrive, each one becomes opaque and visible after 400 ms, and the
 * companion view's alpha returns to 1 after 150 ms. At transition end, each SimpleDraweeView is
 * made visible in a posted task, and its drawable is marked visible again if hidden.
 */
package app.chat.landing2

import android.app.SharedElementCallback
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView

class SharedElementCallbackImpl(
    private val sharedView: View?,
) : SharedElementCallback() {
    override fun onSharedElementEnd(
        sharedElementNames: MutableList<String>?,
        sharedElements: MutableList<View>?,
        sharedElementSnapshots: MutableList<View>?
    ) {
        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
        sharedElements?.forEach { view ->
            (view as? SimpleDraweeView)?.post {
                view.visibility = View.VISIBLE
                (view as SimpleDraweeView).apply {
                    if (!drawable.isVisible) {
                        // The second true also makes the drawable restart as if newly shown.
                        drawable.setVisible(true, true)
                    }
                }
            }
        }
    }

    override fun onSharedElementsArrived(
        sharedElementNames: MutableList<String>?,
        sharedElements: MutableList<View>?,
        listener: SharedElementCallback.OnSharedElementsReadyListener?
    ) {
        super.onSharedElementsArrived(sharedElementNames, sharedElements, listener)
        sharedElements?.forEach { view ->
            view.postDelayed({
                view.alpha = 1f
                view.visibility = View.VISIBLE
            }, 400L)
        }
        sharedView?.apply {
            postDelayed({
                alpha = 1f
            }, 150L)
        }
    }
}
