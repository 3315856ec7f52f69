/*
 * Forwards native page events to the web page in a BrowserContainer. Page show and hide become
 * fixed action strings sent through notifyBrowser, which logs each message before calling msg2fe.
 */
package app.chatbg

import browser.container.BrowserContainer
import app.duplex.log.LogFacade

class BrowserMsgNotifier(private val browserContainer: BrowserContainer) {
    /**
     * params defaults to null, so the visibility helpers send only an action.
     */
    fun notifyBrowser(na: String?, params: String? = null) {
        LogFacade.getLogger().d(TAG, "na2fe action is $na, params is $params")
        browserContainer.msg2fe(na, params)
    }

    fun onPageHide() {
        notifyBrowser(NA_PAGE_HIDE)
    }

    fun onPageShow() {
        notifyBrowser(NA_PAGE_SHOW)
    }

    companion object {
        private const val TAG = "ChatTextBgSettingBrowserMsgNotify"
        private const val NA_PAGE_SHOW = "com.baidu.newapp.na.page_show"
        private const val NA_PAGE_HIDE = "com.baidu.newapp.na.page_hide"
    }
}
