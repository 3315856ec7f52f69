package com.baidu.xiaoyan.chat.textbg.setting.core.browser

import com.baidu.xiaoyan.R
import android.content.Context
import android.view.View
import app.chatbg.BrowserMsgNotifier
import chatbg.ChatBridge
import app.chatbg.TextBackgroundDispatcher
import chatsetting.BackgroundData
import chatsetting.BrowserPageConfig
import chatsetting.ChatConfig
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import container.ChatMessageBase
import container.MicroChatContainer
import app.market.link.DeviceScoreHelper
import loading.LoadingPage
import org.json.JSONArray
import org.json.JSONObject
import pagelifecycle.AudioTask
import browser.container.BrowserContainer

class ChatTextBgSettingBrowserController(
    private val context: Context
) : AudioTask {

    var onFinish: (() -> Unit)? = null
    private val presenter by lazy { BrowserMsgNotifier(getBrowser()) }
    private val browser by lazy {
        // If createLoadingPage returns null, a plain LoadingPage is used.
        BrowserContainer(
            context,
            ChatBridge.create(),
            BrowserPageConfig.CharacterJsonWriter.get().createLoadingPage(context) ?: LoadingPage(
                context
            ),
            object : ChatMessageBase() {
                override fun onLoaded(loadType: String?) {
                    super.onLoaded(loadType)
                    // Pairs with setPageClosed(true) in onDestroy: the flag is false only while a
                    // loaded page is alive.
                    DeviceScoreHelper.setPageClosed(false)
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

    fun getBrowser(): MicroChatContainer = browser

    fun getView(): View = getBrowser().getView()

    fun getPresenter(): BrowserMsgNotifier = presenter

    fun reloadData() {
        // The dispatcher is registered before loadUrl so it is already there when the page asks
        // for "textBackground".
        registerBridge()
        getBrowser().loadUrl(
            BrowserPageConfig.CharacterJsonWriter.get().pageUrl()
        )
    }

    fun buildBackgroundData(): JSONObject {
        val builder = BackgroundData.FollowButtonDataBuilder
        return JSONObject().apply {
            put("characterId", builder.get().characterId())
            put("currentBackground", builder.get().currentBackground())
            val photoList = JSONArray()
            // A null list becomes an empty array, so both keys are always present.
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
        // Any exception while reading the payload or saving is swallowed, and the page gets no
        // error.
        kotlin.runCatching {
            val characterId = data.optString("characterId")
            val backgroundImage = data.optString("url")
            // optString returns "" for a missing key, so a payload without characterId saves
            // nothing, shows no toast and never calls onFinish. A missing "url" is still passed on
            // as "".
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
                            ).o(
                                ToastLocation.MIDDLE
                            ).q(true).show()
                            // The qualified this is needed because inside apply the receiver is
                            // the config provider. onFinish runs only from the success callback,
                            // after the toast.
                            this@ChatTextBgSettingBrowserController.onFinish?.invoke()
                        }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        getBrowser().onDestroy()
        DeviceScoreHelper.setPageClosed(true)
    }

    override fun onPause() {
        getBrowser().pause()
    }


    override fun onResume() {
        getBrowser().onResume()
    }


}
