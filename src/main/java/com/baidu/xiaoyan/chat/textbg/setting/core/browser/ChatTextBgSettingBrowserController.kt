/*
 * Hosts a web page for choosing a chat text background and connects it to the native chat
 * settings. The browser container is created lazily with a loading page. reloadData registers a
 * "textBackground" dispatcher and then loads the configured page URL, so the page can read the
 * current background data and send a choice back. saveBackground stores the chosen URL through
 * ChatConfig, and the callback it passes shows a toast and calls onFinish. Pause, resume and
 * destroy are forwarded to the container, and destroy also marks the browser as released.
 */
package com.baidu.xiaoyan.chat.textbg.setting.core.browser

import com.baidu.xiaoyan.R
import android.content.Context
import android.view.View
import app.chatbg.BrowserMsgNotifier
import browser.bridge.H5Options
import app.chatbg.TextBackgroundDispatcher
import chatsetting.BackgroundData
import chatsetting.BrowserPageConfig
import chatsetting.ChatConfig
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import container.PageListener
import wrapper.CoinWrapper
import browserstatus.BrowserStatusController
import app.market.link.DeviceScoreHelper
import org.json.JSONArray
import org.json.JSONObject
import browser.bridge.PageLifecycleObserver
import browser.container.BrowserContainer

class ChatTextBgSettingBrowserController(
    private val context: Context
) : PageLifecycleObserver {

    /**
     * Invoked from the save callback in saveBackground; while it is null, a save shows the toast
     * and does nothing more.
     */
    var onFinish: (() -> Unit)? = null
    /**
     * Wraps the same lazy container that getBrowser returns, so reading presenter creates the
     * browser if it does not exist yet.
     */
    val presenter by lazy { BrowserMsgNotifier(getBrowser()) }
    private val browser by lazy {
        // If createLoadingPage returns null, the default loading page is used.
        CoinWrapper(
            context,
            H5Options.createBundle(false),
            BrowserPageConfig.CharacterJsonWriter.get().createLoadingPage(context) ?: BrowserStatusController(
                context
            ),
            object : PageListener() {
                override fun onPageFinished(url: String?) {
                    super.onPageFinished(url)
                    // Pairs with setBrowserReleased(true) in onDestroy: the flag is false only while a
                    // loaded page is alive.
                    DeviceScoreHelper.setBrowserReleased(false)
                }
            })
    }

    // Exposes the background data and the save handler to the page under "textBackground".
    fun registerBridge() {
        val dispatcher = TextBackgroundDispatcher()
        dispatcher.dataProvider = {
            buildBackgroundData()
        }
        dispatcher.saveCallback = { obj ->
            saveBackground(
                obj
            )
        }
        getBrowser().registerDispatcher("textBackground", dispatcher)
    }

    /**
     * The first call creates the lazy browser, so getView, registerBridge and the lifecycle
     * methods all share one container.
     */
    fun getBrowser(): BrowserContainer = browser

    fun getView(): View = getBrowser().getView()

    fun reloadData() {
        // The dispatcher is registered before loadUrl, so the bridge is already in place when the
        // page loads.
        registerBridge()
        getBrowser().loadUrl(
            BrowserPageConfig.CharacterJsonWriter.get().pageUrl(), null, false
        )
    }

    /**
     * Produces {"characterId", "currentBackground", "backgroundPhotos": {"intimacyPhotos": [...],
     * "videoImages": [...]}}, and a null photo or video list becomes an empty array.
     */
    fun buildBackgroundData(): JSONObject {
        val builder = BackgroundData.FollowButtonDataBuilder
        return JSONObject().apply {
            put("characterId", builder.get().characterId())
            put("currentBackground", builder.get().currentBackground())
            val photoList = JSONArray()
            builder.get().intimacyPhotos()?.forEach { photoList.put(it) }
            val videoList = JSONArray()
            builder.get().videoImages()?.forEach { videoList.put(it) }
            put("backgroundPhotos", JSONObject().apply {
                put("intimacyPhotos", photoList)
                put("videoImages", videoList)
            })
        }
    }

    fun saveBackground(data: JSONObject) {
        // Any exception from reading the payload or from setBackground is swallowed, so a failed
        // save shows no toast and does not call onFinish.
        kotlin.runCatching {
            val characterId = data.optString("characterId")
            val backgroundImage = data.optString("url")
            // optString returns an empty string for a missing key, so a payload without
            // characterId is ignored, while an empty or missing "url" is still passed on.
            if (characterId.isNotEmpty()) {
                ChatConfig.Provider.get().apply {
                    setBackground(
                        context,
                        characterId,
                        backgroundImage,
                        {
                            UniversalToast.makeText(
                                context,
                                R.string.text_bg_setting_success
                            ).setToastLocation(
                                ToastLocation.MIDDLE
                            ).q(true).show()
                            // The label points to the controller's onFinish rather than anything
                            // on the ChatConfig receiver of apply.
                            this@ChatTextBgSettingBrowserController.onFinish?.invoke()
                        }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        getBrowser().onDestroy()
        // Marks the browser as released after destroying it, undoing the false set in
        // onPageFinished.
        DeviceScoreHelper.setBrowserReleased(true)
    }

    override fun onPause() {
        getBrowser().onPause()
    }


    override fun onResume() {
        getBrowser().onResume()
    }


}
