/*
 * A no-argument function object that looks up the scale service on each call, so a service
 * registered later is seen by later calls.
 */
package app.discover

import appcontext.AppContextHolder
import app.scale.ScaleService
import com.baidu.pyramid.runtime.service.ServiceManager

/**
 * Returns the scale computed by the registered [ScaleService] for the application
 * context, or null when no such service is registered.
 */
internal object DeviceScoreProvider : () -> Float? {
    override fun invoke(): Float? {
        // A missing service returns null; a registered service of another type throws
        // ClassCastException.
        val service = ServiceManager.getService(ScaleService.KEY) as ScaleService? ?: return null
        // The scale is computed again on each call; nothing is cached.
        return service.computeScale(AppContextHolder.getAppContext())
    }
}
