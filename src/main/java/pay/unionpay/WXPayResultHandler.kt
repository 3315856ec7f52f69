/*
 * A single static slot carries the callback from whoever starts a payment to this handler. Every
 * answer is logged with its error code before the slot is checked.
 */
package pay.unionpay

import android.content.Context
import app.duplex.log.LogFacade
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Hands the messenger's payment answer to the pay callback of the order in progress. The payment
 * service that would confirm an order is not here, so no answer counts as paid: a cancel reports
 * [CODE_CANCEL], anything else [CODE_UNPAID].
 */
object WXPayResultHandler {
    const val CODE_CANCEL = 2
    const val CODE_UNPAID = 3

    /** The callback of the messenger payment in progress; taken by the first answer. */
    @JvmStatic
    var callback: PayCallback? = null

    @JvmStatic
    fun handleResult(context: Context, resp: BaseResp) {
        LogFacade.getLogger().d("WXPayResultHandler", "pay answer errCode=${resp.errCode}")
        // With no callback waiting, the answer is only logged.
        val pending = callback ?: return
        // Cleared before the callback runs, so a repeated answer, or one arriving during the call,
        // finds no callback.
        callback = null
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            pending.onResult(CODE_CANCEL, "wx_pay_cancel")
        } else {
            pending.onResult(CODE_UNPAID, "wx_pay_unpaid")
        }
    }
}
