/*
 * Success callback for the coin share: it logs the returned text and shows it as a toast.
 */
package share.coin

import app.duplex.log.LogFacade

object ShareToastAction : (Int, Long, String) -> Unit {
    /**
     * The code and amount are ignored.
     */
    override fun invoke(code: Int, amount: Long, toastText: String) {
        LogFacade.getLogger().d("WXShareProcessor", "addCoin result toastText=$toastText")
        ResultNotifier.toaster.showCoinToast(toastText)
    }
}
