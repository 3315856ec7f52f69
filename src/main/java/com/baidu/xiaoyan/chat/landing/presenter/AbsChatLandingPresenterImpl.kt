package com.baidu.xiaoyan.chat.landing.presenter

import android.net.Uri
import bridge.ChatSink
import chatevent.ChatEvent
import chatimage.LandingResultD
import app.calsadex.ChatSdk
import app.chat4.ChatState
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import app.service.ConnectionRegistry
import audio.AudioEngineRegistry
import app.chat.duplex.JsonRequester
import app.intent.ChatIntent
import app.intent.EmptyIntent
import intimacy.IntimacyManagerRegistry
import landingimage.ChatBridge
import landingimage.ChatConfig
import landing.presenter.actions.LandingInfo
import logging.Logger3
import org.json.JSONObject
import regenerate.RegenerateConfig
import app.toast.ToastUtils
import app.webview.WebController
import java.io.File

abstract class AbsChatLandingPresenterImpl {
    class ChatViewCallback(private val presenter: AbsChatLandingPresenterImpl) :
        WebController {

        override fun onH5LoadSuccess(needWelcome: Boolean) {
            val logger = Logger3.get()
            logger.d("BaseChatLandingPresenterImp", "onH5LoadSuc——FE通知hideLoading")
            val info = this.presenter.landingInfo
            // Page info goes to ChatSdk before onPageLoaded; a null landingInfo passes null page
            // info.
            ChatSdk.setPageInfo(info?.pageInfo)
            ChatSdk.onPageLoaded()
            this.presenter.hideLoading()

            // When a welcome is needed, nothing happens here; the log says the page triggers it
            // later through a bridge call.
            if (!needWelcome) {
                Logger3.get().d("BaseChatLandingPresenterImp", "onH5LoadSuc——不需要播放欢迎语")
                this.presenter.speechPanel().skipWelcome()
            } else {
                Logger3.get().d(
                    "BaseChatLandingPresenterImp",
                    "onH5LoadSuc——需要等待 FE 通过端能力调用欢迎语，当前是不可用状态"
                )
            }
            val input = this.presenter.getInputText()
            val inputLogger = Logger3.get()
            val sb = StringBuilder()
            sb.append("inputText is ")
            sb.append(input ?: "")
            sb.append("，chatType is ")
            sb.append(this.presenter.chatType)
            sb.append("，isViewShowing is ")
            sb.append(this.presenter.landingPageView().isViewShowing())
            inputLogger.d("BaseChatLandingPresenterImp", sb.toString())
            // The input is prefilled only when it is non-empty, chatType is 1 and the landing page
            // view is not showing.
            if (!(input == null || input.length == 0)) {
                val chatType = this.presenter.chatType
                if (chatType != null) {
                    if (chatType == 1 && !this.presenter.landingPageView().isViewShowing()) {
                        this.presenter.controlPanel().showInput(input)
                    }
                }
            }
            if (ConnectionRegistry.getImpl().isPending()) {
                ConnectionRegistry.getImpl().start(this.presenter.context)
            }
            // A non-empty pending text is resolved and downloaded, and the file is delivered to
            // ImageFileCallback.
            val text = this.presenter.getPendingText()
            if (text != null) {
                if (!(text.length == 0)) {
                    val pair = ChatConfig.resolve(text)
                    ChatBridge.download(
                        text,
                        pair,
                        ImageFileCallback(this.presenter)
                    )
                }
            }
        }

        override fun onChatStateChanged(state: ChatState) {
            this.presenter.chatState = state
            // An active state disables input and passes its message, or "" when null, to the
            // speech panel.
            if (state.isActive) {
                this.presenter.controlPanel().setInputEnabled(false)
                val speechPanel = this.presenter.speechPanel()
                val str2: String
                val str = state.message
                if (str == null) {
                    str2 = ""
                } else {
                    str2 = str
                }
                speechPanel.updatePanel(7, str2, chatState = state)
            }
            // The chat window gets the new state before visibility is switched. Voice mode shows
            // the chat window over the web control; otherwise the reverse.
            this.presenter.chatWindow().updateState(state)
            if (this.presenter.isVoiceMode()) {
                this.presenter.chatWindow().show()
                this.presenter.webControl().hide()
                return
            }
            this.presenter.chatWindow().hide()
            this.presenter.webControl().show()
        }

        override fun isVoiceMode(): Boolean {
            return this.presenter.isVoiceMode()
        }

        override fun onSpeechVisibilityChanged(visible: Boolean) {
            this.presenter.speechPanel().updatePanel(if (visible) 3 else -1)
        }

        override fun onIntent(intent: ChatIntent) {
            this.presenter.speechPanel().dispatchIntent(intent)
        }

        override fun hasPendingLoad(): Boolean {
            return this.presenter.hasPendingLoad()
        }

        override fun setPanelExpanded(expanded: Boolean) {
            this.presenter.controlPanel().setExpanded(expanded)
        }

        override fun onWakeIntent(intent: EmptyIntent) {
            this.presenter.speechPanel().sendWakeIntent()
        }

        class ImageFileCallback(private val presenter: AbsChatLandingPresenterImpl) : (File) -> Unit {

            override fun invoke(file: File) {
                onImageFileReady(file)
            }

            private fun onImageFileReady(file: File) {
                val size = ChatBridge.readImageSize(file.absolutePath)
                val fromFile = Uri.fromFile(file)
                val landingResultD = LandingResultD(fromFile, size)
                // Reading the image size and building the Uri run on whichever thread invokes this
                // callback; only showImage is posted to the UI thread.
                UiThreadUtils.runOnUiThread { presenter.showImage(landingResultD) }
            }
        }
    }

    class CharacterDetailCallback(private val presenter: AbsChatLandingPresenterImpl) : (LandingInfo?) -> Unit {

        override fun invoke(landingInfo: LandingInfo?) {
            onCharacterDetailLoaded(landingInfo)
        }

        fun onCharacterDetailLoaded(landingInfo: LandingInfo?) {
            // Detail loading is reported to ChatSdk on both success and failure. On failure the
            // optional handler runs before the toast, and retrying is left as it was.
            ChatSdk.onDetailLoaded()
            if (landingInfo == null) {
                val onLoadFailed = presenter.onLoadFailed
                if (onLoadFailed != null) {
                    onLoadFailed.invoke()
                }
                ToastUtils.showToastResource(presenter.context, 2132214511)
                return
            }
            // The info is applied before retrying is cleared and before it is shown.
            presenter.applyLandingInfo(landingInfo)
            presenter.retrying = false
            presenter.showInfo(landingInfo)
            presenter.logMessage("character detail suc.")
            IntimacyManagerRegistry.getIntimacyManager().refresh()
        }
    }

    class WebBridgeCallback(private val presenter: AbsChatLandingPresenterImpl) : ChatSink {

        override fun onChatEnvironment(str: String) {
            try {
                // Empty strings are ignored, and the JSON is stored only when the current audio
                // engine is a JsonRequester. Malformed JSON or any other throwable is swallowed,
                // leaving the previous environment in place.
                if (str.length > 0) {
                    val audioEngine = AudioEngineRegistry.getEngine()
                    if (audioEngine is JsonRequester) {
                        Logger3.get().d("BaseChatLandingPresenterImp", "onChatEnvironment: " + str)
                        audioEngine.service.chatEnvironment = JSONObject(str)
                    }
                }
            } catch (e: Throwable) {
            }
        }

        override fun reloadPage() {
            this.presenter.browserHost().reload()
        }

        override fun onSpeechEvent(chatEvent: ChatEvent?) {
            val speechPanel = this.presenter.speechPanel()
            val str: String = chatEvent?.text ?: ""
            // A null event is sent as empty, non-final text.
            speechPanel.updatePanel(5, str, chatEvent != null && chatEvent.isFinal)
        }

        override fun onCommand(str: String) {
            this.presenter.handleCommand(str)
        }

        override fun onIocMessage(json: String) {
            IChatIoc.getIoc().dispatch(json)
        }

        override fun onOpenUrl(url: String) {
            this.presenter.browserHost().openUrl(url)
        }

        override fun onAction(msg: String) {
            this.presenter.handleAction(msg)
        }

        override fun onChatContext(str: String) {
            try {
                // Same rules as onChatEnvironment: empty input is skipped, a non-JsonRequester
                // engine is skipped, and a parse failure keeps the previous chatContext.
                if (str.length > 0) {
                    val audioEngine = AudioEngineRegistry.getEngine()
                    if (audioEngine is JsonRequester) {
                        Logger3.get().d("BaseChatLandingPresenterImp", "onChatContext: " + str)
                        audioEngine.service.chatContext = JSONObject(str)
                    }
                }
            } catch (e: Throwable) {
            }
        }

        override fun onGenerateStart() {
            this.presenter.controlPanel().setGenerating(true)
            this.presenter.controlPanel().setSendEnabled(false)
        }

        override fun onSelection(param: String) {
            if (param.length > 0) {
                try {
                    val jsonParam = JSONObject(param)
                    // removeSelection equal to 1 wins over selectId. optInt yields 0 when the key
                    // is missing or not numeric, so such payloads fall through to the selectId
                    // branch.
                    if (jsonParam.optInt("removeSelection") == 1) {
                        presenter.browserHost().container.stopLoading()
                    } else {
                        // A missing selectId comes back as the empty default and is skipped, so
                        // nothing gets selected.
                        val selectID: String? = jsonParam.optString("selectId", "")
                        if (!(selectID == null || selectID.length == 0)) {
                            val container = presenter.browserHost().container
                            container.selectElementById(selectID)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCancel() {
            this.presenter.speechPanel().sendCancelIntent()
        }

        override fun onHide() {
            this.presenter.updateVisibility(false, false)
        }

        override fun onUpdate(msg: String) {
            this.presenter.handleMessage(msg)
            this.presenter.refreshUi()
        }

        override fun onReset() {
            this.presenter.controlPanel().reset()
        }

        override fun onInputChanged(value: Boolean, input: String) {
            this.presenter.onInputChangedInternal(value, input)
        }

        override fun onStateChanged(state: Int) {
            this.presenter.state = state
        }

        override fun onRegenerate(str: String?) {
            this.presenter.controlPanel().setGenerating(false)
            // Generating is cleared first in every case. Only chatType 2 with regenerate enabled
            // resends a specific query; there a null payload does nothing, a missing "content"
            // gives an empty query, and a parse failure is swallowed. Every other case regenerates
            // the last turn.
            if (this.presenter.chatType == 2 && RegenerateConfig.isEnabled()) {
                try {
                    if (str != null) {
                        val query = JSONObject(str).optString("content")
                        val speechPanel = this.presenter.speechPanel()
                        speechPanel.regenerateQuery(query, str)
                    }
                } catch (e: Throwable) {
                }
            } else {
                this.presenter.speechPanel().regenerateLast()
            }
        }

        override fun onPanelMessage(msg: String) {
            val landingPanel = this.presenter.landingPanel
            if (landingPanel != null) {
                // The second argument is true outside voice mode. Nothing happens when
                // landingPanel is null.
                landingPanel.onMessage(msg, !this.presenter.isVoiceMode())
            }
        }

        override fun onDismiss() {
            this.presenter.onPanelDismissed()
        }

        override fun onBotInfo(result: String) {
            try {
                // A reply without botId still overwrites url, with an empty string. Invalid JSON
                // or a null landingInfo leaves url unchanged.
                val botId = JSONObject(result).optString("botId")
                val landingInfo = this.presenter.landingInfo
                if (landingInfo != null) {
                    landingInfo.url = botId
                }
            } catch (e: Throwable) {
            }
        }

        override fun onTitle(str: String) {
            this.presenter.title = str
        }

        override fun onStopSpeaking() {
            this.presenter.speechPanel().stopSpeaking()
        }

        override fun onExtraParams(extraParams: String) {
            try {
                // Invalid JSON keeps the previous extraContext.
                this.presenter.extraContext = JSONObject(extraParams)
            } catch (e: Throwable) {
            }
        }
    }
}
