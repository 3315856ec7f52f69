/*
 * Drives the two messenger callback activities directly through onReq and onResp, then checks what
 * each one starts and that each one finishes. The entry activity sends a shown message's extension
 * link to the scheme dispatch screen, opens nothing for a blank message, and closes on any answer.
 * The pay entry turns a pay answer into a result code, hands it to WXPayResultHandler's single
 * callback, and then clears that callback.
 */
package com.baidu.newapp.wxapi

import android.content.Intent
import com.baidu.xiaoyan.scheme.helper.NewAppSchemeDispatchActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.unionpay.WXPayResultHandler

/** The messenger SDK's callback entries, as the SDK calls them back (onReq / onResp). */
@RunWith(RobolectricTestRunner::class)
class MessengerEntryTest {

    @Test
    fun aShownMessageOpensItsLinkInTheDispatchScreenAndEveryAnswerCloses() {
        // Each activity is built with an empty Intent and fully set up, and the test calls onReq
        // itself, so the callback runs on a resumed activity without any SDK intent parsing.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        entry.onReq(ShowMessageFromWX.Req().apply {
            message = WXMediaMessage().apply { messageExt = "xiaoyan://search/aggregation?params=%7B%7D" }
        })
        // nextStartedActivity takes the first start the shadow recorded; the link must arrive
        // unchanged as the intent's data string, still percent-encoded.
        val started = shadowOf(entry).nextStartedActivity
        assertEquals(NewAppSchemeDispatchActivity::class.java.name, started.component!!.className)
        assertEquals("xiaoyan://search/aggregation?params=%7B%7D", started.dataString)
        assertTrue(entry.isFinishing)

        // a blank message opens nothing; a share answer closes too
        val blank = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        // A message of a single space counts as blank: nothing is started, yet the activity still
        // finishes.
        blank.onReq(ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = " " } })
        assertNull(shadowOf(blank).nextStartedActivity)
        assertTrue(blank.isFinishing)
        val shared = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        shared.onResp(com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertTrue(shared.isFinishing)
    }

    @Test
    fun aPayAnswerIsReportedUnpaidOrCancelledAndCloses() {
        val results = mutableListOf<Int>()
        for (code in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL)) {
            // The callback is set again on each round because the assertion after the loop shows
            // the handler clears it once it has reported.
            WXPayResultHandler.callback = pay.unionpay.PayCallback { result, _ -> results += result }
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent()).setup().get()
            entry.onResp(PayResp().apply { errCode = code })
            assertTrue(entry.isFinishing)
        }
        // ERR_OK is reported as CODE_UNPAID, not as a paid code, and ERR_USER_CANCEL as
        // CODE_CANCEL; the order follows the loop.
        assertEquals(listOf(WXPayResultHandler.CODE_UNPAID, WXPayResultHandler.CODE_CANCEL), results)
        assertNull(WXPayResultHandler.callback)
    }
}
