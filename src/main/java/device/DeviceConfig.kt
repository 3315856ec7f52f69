package device

import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils

/**
 * Which devices the app treats differently: low-end devices are left out of the one-time guides.
 */
object DeviceConfig {
    @JvmStatic
    fun isDeviceExcluded(): Boolean = DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())
}
