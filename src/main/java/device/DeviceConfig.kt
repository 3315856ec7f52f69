/*
 * Answers two questions: whether the device is low-end, and whether the scroll-behaviour counter
 * has passed its limit.
 */
package device

import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils
import search.scrollhint.NoScrollUpBehavior

/**
 * Which devices the app treats differently: low-end devices are left out of the one-time guides.
 */
object DeviceConfig {
    /**
     * True on low-end devices, the opposite of DeviceCheck.check.
     */
    @JvmStatic
    fun isDeviceExcluded(): Boolean = DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())

    /**
     * Whether the discover tab's bottom "swipe up" hint is on: the user has opened the tab on several
     * days without swiping on (see [NoScrollUpBehavior]).
     */
    @JvmStatic
    fun isEnabled(): Boolean = NoScrollUpBehavior.instance.isOverLimit()
}
