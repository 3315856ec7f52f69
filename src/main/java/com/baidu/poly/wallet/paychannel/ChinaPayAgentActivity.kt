package com.baidu.poly.wallet.paychannel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.baidu.poly.R
import app.duplex.log.LogFacade
import pay.unionpay.PayCallback
import wq0.ChinaPaySdk

class ChinaPayAgentActivity : Activity() {
    private var resumed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 禁止动画
        overridePendingTransition(0, 0)
        val tn = intent.getStringExtra("orderInfo")
        try {
            // 调起支付
            ChinaPaySdk.pay(this, null, null, tn, "00")
        } catch (e: Throwable) {
            // A launch failure is reported as state 3, the same value as RESULT_FAIL.
            reportResult(3, e.message, 119102, "3", "-404404")
            LogFacade.getLogger().e("ChinaPay Error", e.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val msg = data?.extras?.getString("pay_result")
        when {
            // Missing data or extras reports RESULT_INVALID, which shares the value 2 with
            // RESULT_CANCEL. The match ignores case; other results, including a null one, count as
            // failure.
            data == null || data.extras == null -> {
                reportResult(RESULT_INVALID, "", 119103, "4", "2")
            }

            "success".equals(msg, true) -> {
                reportResult(RESULT_SUCCESS, msg, 119100, "2", "0")
            }

            "cancel".equals(msg, true) -> {
                reportResult(RESULT_CANCEL, msg, 119103, "4", "2")
            }

            else -> {
                reportResult(RESULT_FAIL, msg, 119102, "3", "3")
            }
        }
    }

    override fun onBackPressed() {
        this.finishWithResult(RESULT_CANCEL, resources.getString(R.string.bdpay_pay_cancel))
    }

    override fun finish() {
        super.finish()
        // 禁止动画
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // The first resume is the launch itself. If onActivityResult already reported, the
        // callback is null and the activity is finishing, so this call does nothing.
        if (resumed) {
            this.finishWithResult(RESULT_CANCEL, resources.getString(R.string.bdpay_pay_fail))
        }
        resumed = true
    }

    // Swallow all touches so the transparent agent cannot be dismissed by tapping.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Only resultState and result are passed on to the callback.
     */
    fun reportResult(resultState: Int, result: String?, errno: Int, payCode: String, cashierResCode: String) {
        finishWithResult(resultState, result)
    }

    fun finishWithResult(resultState: Int, result: String?) {
        if (!isFinishing) {
            finish()
        }
        // Clearing the callback afterwards delivers at most one result per setCallback.
        callback?.onResult(resultState, result)
        callback = null
    }

    companion object {
        private const val RESULT_SUCCESS = 0
        private const val RESULT_FAIL = 3
        private const val RESULT_CANCEL = 2
        private const val RESULT_INVALID = 2
        fun setCallback(cb: PayCallback?) {
            callback = cb
        }

        /**
         * Shared by every instance, so it must be set before this activity is started.
         */
        private var callback: PayCallback? = null
    }

}
