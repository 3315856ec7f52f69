/*
 * Hands out one shared renderer. Its attach does nothing, and its render ignores the type and only
 * asks the container to have insets applied again.
 */
package router

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import render.ViewRenderer

object RouterFactory {
    /** The default top-level renderer: it hands the window insets down to the rendered container. */
    private val renderer = object : ViewRenderer {
        override fun attach(context: Context) {
        }

        override fun render(context: Context, viewGroup: ViewGroup, type: String?) {
            // This makes the current window insets be dispatched to the container once more.
            ViewCompat.requestApplyInsets(viewGroup)
        }
    }

    @JvmStatic
    fun getRenderer(): ViewRenderer = renderer
}
