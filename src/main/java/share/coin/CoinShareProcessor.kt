/*
 * Starts a coin-reward share through ShareEntry, but only when the cloud config enables coins. The
 * share reports back through ShareToastAction or ShareErrorAction. Both report through
 * ResultNotifier.toaster to showCoinToast.
 */
package share.coin

import appcontext.AppContextHolder
import cloud.CloudConfig
import app.duplex.log.LogFacade
import share.chat.ShareEntry
import textutils.StringUtils
import app.image.ToastUtils

class CoinShareProcessor {
    fun addCoinIfTrue(openCoin: Boolean) {
        if (openCoin) {
            addCoin()
        }
    }

    fun addCoin() {
        if (CloudConfig.getInstance().coinEnable) {
            // A missing coin token becomes an empty string, so the share still goes ahead without
            // one.
            val token = ResultNotifier.coinToken ?: ""
            ShareEntry.share(
                "",
                token,
                ShareToastAction,
                ShareErrorAction
            )
        } else {
            // With coins disabled, nothing is shared and no toast appears; only a debug log is
            // written.
            LogFacade.getLogger().d("WXShareProcessor", "cloudConfig.coinEnable=false")
        }
    }

    fun showCoinToast(text: String = "") {
        // Falls back to the default share-success tip when no text is given
        val toastText = if (StringUtils.isBlank(text)) {
            AppContextHolder.getAppContext().getString(2132216013)
        } else {
            text
        }
        ToastUtils.showToast(AppContextHolder.getAppContext(), toastText, true)
    }
}
