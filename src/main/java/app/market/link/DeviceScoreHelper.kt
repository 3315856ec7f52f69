/*
 * Process-wide flags and device lookups kept in one object. The two flags are volatile and change
 * only through their setters, so any thread reads the latest value. score falls back to -1 when
 * the provider gives null, so callers test for a negative value. webviewId uses the content view's
 * identity hash, so the id stays the same for that view object, and it is "" when the container or
 * its view is null.
 */
package app.market.link

import app.discover.DeviceScoreProvider
import appcontext.AppContextHolder
import browser.container.BrowserContainer
import com.baidu.android.util.devices.DeviceUtils

/**
 * Device and web page state that the app's pages share: whether the embedded browser has been
 * released, the device's score and a page's web view id.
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

    /** The device's score from the host's device-score service; -1 when it has none. */
    @JvmStatic
    val score: Float
        get() = DeviceScoreProvider() ?: -1f

    /** Whether a hybrid page (the detail page) is loading now. */
    @Volatile
    var isPageLoading = false
        private set

    @JvmStatic
    fun setLoading(loading: Boolean) {
        isPageLoading = loading
    }

    /** The id of [container]'s web view, for a page that does not give its own. */
    @JvmStatic
    fun webviewId(container: BrowserContainer?): String =
        container?.getContentView()?.let { System.identityHashCode(it).toString() } ?: ""
}
