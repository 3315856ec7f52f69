/*
 * Logs each native-to-page message and forwards it through the held BrowserContainer's msg2fe; the
 * page-hide and page-show helpers send their action without a parameter.
 */
package browser.bridge

import browser.container.BrowserContainer
import app.duplex.log.LogFacade

class BrowserMessenger(var browserContainer: BrowserContainer) {

    fun sendMessage(action: String?, param: String? = null) {
        LogFacade.getLogger().d("CoinBrowserMsgNotify", "na2fe action is $action, params is $param")
        browserContainer.msg2fe(action, param)
    }

    fun sendPageHide() {
        sendMessage("com.baidu.newapp.na.page_hide")
    }

    fun sendPageShow() {
        sendMessage("com.baidu.newapp.na.page_show")
    }
}
