package app.market.link

import appcontext.AppContextHolder
import com.baidu.android.util.devices.DeviceUtils

/**
 * Device and web page state that the app's pages share: whether the embedded browser has been
 * released.
 */
object DeviceScoreHelper {

    @Volatile
    var isBrowserReleased = false
        private set

    @JvmStatic
    fun setBrowserReleased(released: Boolean) {
        isBrowserReleased = released
    }

    /** Whether this is a low-end device (the host's device check), as the group chat page asks. */
    @JvmStatic
    fun isLowEndDevice(): Boolean = DeviceUtils.isLowEndDevice(AppContextHolder.getAppContext())
}
