/*
 * Creates a new AlbumFloatPresenter for the given context each time the factory is asked for a
 * presenter.
 */
package lb

import ab.CaptureControllerFactory
import android.content.Context
import widget.PanelController

class PresenterFactory : CaptureControllerFactory {
    override fun createPresenter(context: Context): PanelController {
        return AlbumFloatPresenter(context)
    }
}
