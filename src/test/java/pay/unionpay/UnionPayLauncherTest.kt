/*
 * Drives UnionPayLauncher.startUnionPay under Robolectric. A host activity starts
 * ChinaPayAgentActivity with the order, and the agent starts the card SDK's pay page for a result.
 * Each outcome reaches the launcher's callback as a (state, message) pair, which the tests collect
 * in results. The tests cover a returned result, a return to the agent with no result, and a
 * missing order.
 */
package pay.unionpay

import android.app.Activity
import android.content.Intent
import com.baidu.poly.wallet.paychannel.ChinaPayAgentActivity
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
import wq0.ChinaPaySdk

@RunWith(RobolectricTestRunner::class)
class UnionPayLauncherTest {

    /**
     * JUnit builds a fresh instance for each test, so this list starts empty every time and its
     * size counts the callback's calls.
     */
    private val results = mutableListOf<Pair<Int, String?>>()

    /**
     * Builds a started host activity and launches the payment from it; tests use the returned host
     * to find the activity it started.
     */
    private fun launch(order: JSONObject?): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnionPayLauncher.startUnionPay(host, order) { state, msg -> results.add(state to msg) }
        return host
    }

    @Test
    fun aCardPaymentEndsUnpaidAndTheAgentCloses() {
        val host = launch(JSONObject().put("tn", "T100"))
        val agentIntent = shadowOf(host).nextStartedActivity
        assertEquals(ChinaPayAgentActivity::class.java.name, agentIntent.component!!.className)
        val agent = Robolectric.buildActivity(ChinaPayAgentActivity::class.java, agentIntent).setup().get()

        // the agent hands the order to the card SDK, whose pay page answers with the payment's outcome
        val payIntent = shadowOf(agent).nextStartedActivityForResult
        assertEquals("T100", payIntent.intent.getStringExtra("tn"))
        // The pay page is set up with no user action, so it picks its own result code and intent.
        // These are then fed back to the agent as if the page had finished.
        val page = Robolectric.buildActivity(ChinaPaySdk.PayActivity::class.java, payIntent.intent).setup().get()
        val pageResult = shadowOf(page)
        shadowOf(agent).receiveResult(payIntent.intent, pageResult.resultCode, pageResult.resultIntent)

        // That returned result is reported exactly once, as state 3 with the message "fail", and
        // the agent then finishes.
        assertEquals(listOf(3 to "fail"), results)
        assertTrue(agent.isFinishing)
    }

    @Test
    fun comingBackWithoutAnAnswerCancels() {
        val host = launch(JSONObject().put("tn", "T101"))
        val controller = Robolectric.buildActivity(ChinaPayAgentActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Pausing and resuming the agent with no result delivered in between counts as a return
        // from the pay page. It reports state 2 with the bdpay_pay_fail text.
        controller.pause().resume()
        assertEquals(listOf(2 to controller.get().getString(R.string.bdpay_pay_fail)), results)
        // the callback is cleared: a late answer reports nothing more
        val payPage = shadowOf(controller.get()).nextStartedActivityForResult.intent
        shadowOf(controller.get()).receiveResult(payPage, Activity.RESULT_OK, Intent().putExtra("pay_result", "success"))
        assertEquals(1, results.size)
    }

    @Test
    fun noOrderIsRefusedWithoutOpeningTheAgent() {
        val host = launch(null)
        assertEquals(listOf(3 to "union_pay_info_null_error"), results)
        // The missing order is refused before any activity starts, so the host has nothing queued.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
