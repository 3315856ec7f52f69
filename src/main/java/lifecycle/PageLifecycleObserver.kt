/*
 * Forwards the activity's pause and resume to its page as hide and show messages, building a new
 * messenger for each call. Nothing is sent while the activity has no web view controller.
 */
package lifecycle

import browser.bridge.BrowserMessenger
import com.baidu.newapp.browser.landing.BrowserDetailActivity

/** Tells the detail page's H5 page when it is hidden and shown again (BrowserMessenger's page_hide / page_show). */
class PageLifecycleObserver(private val activity: BrowserDetailActivity) {

    fun onPagePause() {
        activity.webViewController?.let { BrowserMessenger(it).sendPageHide() }
    }

    fun onPageResume() {
        activity.webViewController?.let { BrowserMessenger(it).sendPageShow() }
    }
}
