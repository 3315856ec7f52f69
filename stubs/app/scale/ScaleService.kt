/*
 * Stand-in for the host's device-score service (a pyramid service that rates the device's
 * performance). No score service runs here: nothing registers one, so the app finds none and
 * reports no device score.
 */
package app.scale

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceReference

interface ScaleService {
    fun computeScale(context: Context): Float

    companion object {
        @JvmField
        val KEY = ServiceReference("performance", "device_score")
    }
}
