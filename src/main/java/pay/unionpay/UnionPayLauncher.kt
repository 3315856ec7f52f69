/*
 * Launches a payment activity from a JSON payload. A null payload reports code 3 with an error
 * string to the callback and stops. Otherwise the "tn" value is passed on as the orderInfo extra.
 */
package pay.unionpay

import android.app.Activity
import android.content.Intent
import com.baidu.poly.wallet.paychannel.ChinaPayAgentActivity
import org.json.JSONObject

object UnionPayLauncher {
    @JvmStatic
    fun startUnionPay(activity: Activity, paymentData: JSONObject?, callback: PayCallback?) {
        if (paymentData == null) {
            callback?.onResult(3, "union_pay_info_null_error")
            return
        }

        // 获取银联支付所需参数
        val orderInfo = paymentData.optString("tn")
        val intent = Intent(activity, ChinaPayAgentActivity::class.java)
        intent.putExtra("orderInfo", orderInfo)
        // The callback is set statically on the activity class before the activity starts.
        ChinaPayAgentActivity.setCallback(callback)
        activity.startActivity(intent)
    }
}
