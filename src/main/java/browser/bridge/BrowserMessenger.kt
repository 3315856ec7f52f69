package browser.bridge

import browser.container.BrowserContainer
import log.Logger3

class BrowserMessenger(var browserContainer: BrowserContainer) {

    /**
     * Every outgoing message is logged before the container receives it.
     */
    fun sendMessage(action: String?, param: String? = null) {
        Logger3.getInstance().d("CoinBrowserMsgNotify", "na2fe action is $action, params is $param")
        browserContainer.sendMessage(action, param)
    }

    fun sendPageHide() {
        // Visibility events carry no param.
        sendMessage("com.baidu.newapp.na.page_hide")
    }

    fun sendPageShow() {
        sendMessage("com.baidu.newapp.na.page_show")
    }
}
