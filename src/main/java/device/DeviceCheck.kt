/*
 * Passes a device unless the host library flags it as low-end.
 */
package device

import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils

/** The figure's device check: a device that the host counts as low-end fails it. */
object DeviceCheck {
    fun check(): Boolean = !DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())
}
