/*
 * Hosts a coin web page in a browser container that is created lazily on first access, with a
 * messenger built over it. loadUrl registers a "coin" dispatcher wired to the caller-set callbacks
 * before loading, so the callbacks must be assigned before loadUrl. A finished page sets
 * DeviceScoreHelper's released flag to false, and onDestroy sets it to true.
 */
package com.baidu.xiaoyan.coin.business.browser

import android.content.Context
import android.os.Bundle
import android.view.View
import browser.bridge.BrowserMessenger
import browser.bridge.CoinDispatcher
import browser.bridge.PageLifecycleObserver
import coin.CoinEvent
import coin.ConfigHolder
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.ng.browser.NgWebView
import browser.container.BrowserContainer
import container.PageListener
import browserstatus.BrowserStatusController
import app.market.link.DeviceScoreHelper
import wrapper.CoinWrapper
import org.json.JSONObject

class CoinBrowserController(private val context: Context, private val config: Bundle) : PageLifecycleObserver {
    /**
     * The container is built on the first read of core, view or presenter. onDestroy also reads
     * core, so destroying a controller that was never used still builds the container first.
     */
    private val coreLazy = lazy {
        // Falls back to the default loading page when none is provided
        CoinWrapper(context, config, ConfigHolder.getInstance().getLoadingPage(context)
                ?: BrowserStatusController(context), object : PageListener() {
            override fun onPageFinished(url: String?) {
                super.onPageFinished(url)
                DeviceScoreHelper.setBrowserReleased(false)
            }
        })
    }
    private val wrapperLazy = lazy { BrowserMessenger(core) }
    val core: BrowserContainer get() = coreLazy.value
    val presenter: BrowserMessenger get() = wrapperLazy.value
    val view: View get() = core.getView()
    var onStartCallback: (() -> JSONObject?)? = null
    var onFinishCallback: (() -> Unit)? = null
    var onRetryCallback: (() -> Unit)? = null
    var onResultCallback: ((Any?) -> Unit)? = null

    fun sendCoinConfig() {
        val dispatcher = CoinDispatcher().apply {
            extraParamsProvider = onStartCallback
            // Number updates do not go to a caller callback; they are posted on the event bus as a
            // CoinEvent.
            numUpdateCallback = PostEventAction
            unlockCallback = onFinishCallback
            collectCallback = onRetryCallback
            collectCompleteCallback = onResultCallback
        }
        // This runs on every loadUrl, so callbacks changed after an earlier load take effect on
        // the next load. Each call registers a new dispatcher under the same "coin" key.
        core.registerDispatcher("coin", dispatcher)
    }

    fun loadUrl(url: String) {
        sendCoinConfig()
        core.loadUrl(url, null, false)
    }

    fun setCornerRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        (core.contentView as? NgWebView)?.setRadius(leftTop, rightTop, rightBottom, leftBottom)
    }

    // Posts the received number on the event bus
    private object PostEventAction : (Int?) -> Unit {
        fun postEvent(num: Int?) {
            BdEventBus.getDefault().post(CoinEvent(num))
        }

        override fun invoke(p1: Int?) {
            postEvent(p1)
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        core.onDestroy()
        DeviceScoreHelper.setBrowserReleased(true)
    }
}
