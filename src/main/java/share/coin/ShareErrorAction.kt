package share.coin

import errors.ErrorInfo
import app.duplex.log.LogFacade

object ShareErrorAction : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        LogFacade.getLogger().d(
            "WXShareProcessor",
            "addCoin errorCode = ${errorInfo.errorCode}, errorMsg=${errorInfo.errorMsg}"
        )
        ResultNotifier.toaster.showCoinToast()
    }
}
