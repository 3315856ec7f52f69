package com.baidu.xiaoyan.coin.business.browser

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import app.market.link.DeviceScoreHelper
import browser.bridge.CoinDispatcher
import coin.CoinEvent
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.ubc.UBCManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinBrowserControllerTest {

    /**
     * Returns true when the controller takes the link over, and false when the WebView should load
     * it itself.
     */
    private fun openFromPage(webView: WebView, link: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)

    @Test
    fun coinPageLoadsUnderItsStatusViewAndItsNumberReachesTheBus() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = CoinBrowserController(activity, Bundle())
        var unlocked = 0
        controller.onFinishCallback = { unlocked++ }
        controller.loadUrl("https://coin.example/task")
        assertTrue(controller.core.getDispatcher("coin") is CoinDispatcher)
        val webView = controller.core.contentView as WebView
        assertEquals("https://coin.example/task", shadowOf(webView).lastLoadedUrl)
        // Right after loadUrl, with no page finished, the loading page is still in its loading
        // state.
        assertTrue(controller.core.loadingPage!!.isLoading())

        val counts = mutableListOf<Int?>()
        // The test registers itself as owner on the default bus, so unregister(this) removes
        // exactly this subscriber.
        BdEventBus.getDefault().register(this, CoinEvent::class.java) { counts += it.num }
        // The encoded params carry a num of 5, which arrives as the event's num.
        assertTrue(openFromPage(webView, "xiaoyan://coin/updateNum?params=%7B%22num%22%3A5%7D"))
        assertTrue(openFromPage(webView, "xiaoyan://coin/unlock"))
        BdEventBus.getDefault().unregister(this)
        assertEquals(listOf<Int?>(5), counts)
        assertEquals(1, unlocked)
        // A plain https link is not intercepted.
        assertFalse(openFromPage(webView, "https://coin.example/next"))

        controller.onDestroy()
        assertTrue(DeviceScoreHelper.isBrowserReleased)
    }

    @Test
    fun unknownCoinActionIsRefusedAndReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = CoinBrowserController(activity, Bundle())
        controller.loadUrl("https://coin.example/task")
        // The count before is kept because UBCManager is a shared singleton that may already hold
        // events from earlier steps.
        val before = UBCManager.getInstance().events.size
        val webView = controller.core.contentView as WebView
        openFromPage(webView, "xiaoyan://coin/bogus")
        // Exactly one new event is expected, and its content names the reason.
        val reported = UBCManager.getInstance().events.drop(before).single()
        assertEquals("unknown action", reported.content.getString("reason"))
    }
}
