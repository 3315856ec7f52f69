/*
 * Error callback for the coin share: it logs the code and message, then shows the default toast.
 */
package share.coin

import app.assistant.ErrorInfo
import app.duplex.log.LogFacade

object ShareErrorAction : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        LogFacade.getLogger().d(
            "WXShareProcessor",
            "addCoin errorCode = ${errorInfo.code}, errorMsg=${errorInfo.msg}"
        )
        ResultNotifier.toaster.showCoinToast()
    }
}
