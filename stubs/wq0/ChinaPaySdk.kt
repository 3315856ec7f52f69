/*
 * Stand-in for the bank-card payment SDK's entry (wq0.ChinaPaySdk). No payment app or bank is here:
 * pay() opens the SDK's pay page for a result, and the page answers at once with the payment's
 * outcome in "pay_result": "fail", as nothing is paid. Only a test's own call may set another answer.
 */
package wq0

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object ChinaPaySdk {
    const val REQUEST_CODE = 10

    /** What the pay page answers; "fail" (unpaid) unless a test sets it. */
    @JvmStatic
    var answer: String = "fail"

    /** Opens the pay page for the order [tn] in [mode] ("00": the bank's live system). */
    @JvmStatic
    fun pay(activity: Activity, spId: String?, sysProvider: String?, tn: String?, mode: String?) {
        val intent = Intent(activity, PayActivity::class.java).putExtra("tn", tn).putExtra("mode", mode)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /** The SDK's pay page: it answers at once. */
    class PayActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setResult(RESULT_OK, Intent().putExtra("pay_result", answer))
            finish()
        }
    }
}
