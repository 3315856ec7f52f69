/*
 * Provider.get() builds a new PresenterFactory on every call, and its createPresenter makes the
 * panel for the given context.
 */
package ab

import android.content.Context
import lb.PresenterFactory
import widget.PanelController

/** Makes the album panel that a camera screen attaches below its preview. */
interface CaptureControllerFactory {
    fun createPresenter(context: Context): PanelController

    /** The app's factory: the floating album panel. */
    object Provider {
        @JvmStatic
        fun get(): CaptureControllerFactory = PresenterFactory()
    }
}
