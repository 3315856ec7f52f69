/*
 * Starts ChinaPayAgentActivity for an order by passing the order's tn field as the orderInfo
 * extra. Before the activity starts, callback is handed to ChinaPayAgentActivity.b.a.
 */
package app.pay

import android.app.Activity
import android.content.Intent
import com.baidu.poly.wallet.paychannel.ChinaPayAgentActivity
import org.json.JSONObject

fun launch(activity: Activity, orderJson: JSONObject?, callback: ChatSettings?) {
        if (orderJson == null) {
            // A null order reports code 3 and returns without starting any activity.
            callback?.onResult(3, "union_pay_info_null_error")
            return
        }
        val intent = Intent(activity, ChinaPayAgentActivity::class.java)
        // optString yields an empty string when tn is missing, so the activity still starts.
        val tn = orderJson.optString("tn")
        intent.putExtra("orderInfo", tn)
        ChinaPayAgentActivity.b.a(callback)
        activity.startActivity(intent)
    }
