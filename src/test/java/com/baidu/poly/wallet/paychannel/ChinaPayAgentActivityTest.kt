package com.baidu.poly.wallet.paychannel

import android.app.Activity
import com.wantalk.xiaoyan.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.unionpay.UnionPayLauncher
import wq0.ChinaPaySdk

/** The bank-card payment: the launcher hands the order to the agent screen, whose payment stays unpaid here. */
@RunWith(RobolectricTestRunner::class)
class ChinaPayAgentActivityTest {
    @Test
    fun anOrderGoesToThePaymentAndLeavingItReportsItCancelledOnce() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Pair<Int, String?>>()

        UnionPayLauncher.startUnionPay(page, null) { state, msg -> results += state to msg }
        assertEquals(listOf(3 to "union_pay_info_null_error"), results)
        assertNull(shadowOf(page).nextStartedActivity)

        UnionPayLauncher.startUnionPay(page, JSONObject().put("tn", "order-7")) { state, msg -> results += state to msg }
        val agent = Robolectric.buildActivity(ChinaPayAgentActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        assertEquals("order-7", ChinaPaySdk.orders.last())
        agent.pause().resume()
        assertTrue(agent.get().isFinishing)
        assertEquals(2 to page.getString(R.string.bdpay_pay_fail), results.last())
        agent.get().onBackPressed()
        assertEquals(2, results.size)
    }
}
