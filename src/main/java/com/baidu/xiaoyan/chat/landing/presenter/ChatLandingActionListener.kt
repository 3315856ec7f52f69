/*
 * Handles chat panel callbacks: it forwards speech and chunk data to the chat view's front-end
 * bridge, sends finished messages through the presenter, and reports clicks with ChatUbcUtils. The
 * handlers read and write state held on the shared presenter, such as characterModel, landingModel
 * and the lastIndex/lastText pair that onGetTextChunk uses to track streamed text. A state update
 * of type 3 goes to sendMessage, which chooses a message type and passes the message to
 * presenter.dispatchMessage. The only state kept here is ttsEnabled, which suppresses repeated
 * pause notifications.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import com.baidu.xiaoyan.chat.landing.R
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.input.MessageType
import app.chat5.FeatureFlags
import app.chat4.PelraLix
import app.intent.SwitchPauseIntent
import landing.presenter.actions.isHostingEnabled
import duplex.ChatViewState
import duplex.ChunkModel
import duplex.RoleInfoFlowBinder
import app.duplex.log.LogFacade
import app.chat.message.ChatMessage
import app.tts.panel.ChatPanelCallback
import app.image.ToastUtils
import tts.ImageInput
import tts.InputTypes
import tts.PlayerTag
import tts.TextInput
import tts.TtsPlayState
import state.TtsState
import app.throttle.ChatUbcUtils

class ChatLandingActionListener(
    private val presenter: AbsChatLandingPresenterImpl
) : ChatPanelCallback {
    /**
     * Last play state sent to the bridge, as 1 or 0. It starts at 0, so a first
     * onPlayStateChanged(false) sends nothing.
     */
    private var ttsEnabled = 0

    override fun onCameraClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onCameraClick: ")
        // An absent character link is reported as an empty string, unlike the other click reports
        // here, which pass the nullable link through.
        val link = presenter.characterModel?.link ?: ""
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = "photo", value = link, ext = params)
        IChatIoc.Provider.getIoc().reportStat(presenter.context, link, params)
    }

    override fun isInputEnabled(): Boolean = presenter.getInputController().isSendEnabled()

    override fun onGetAskChunk(model: ChunkModel) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onGetAskChunk: model = ${model}")
        presenter.getChatView().feBridge().sendChatReceiveChunk(model.toJSONObject().toString())
    }

    override fun onPlayStateChanged(isEnabled: Boolean) {
        // The bridge is called only when the state changes, and it receives the inverse: disabled
        // (0) sends 1 and enabled (1) sends 0.
        val enabled = if (isEnabled) 1 else 0
        if (enabled != ttsEnabled) {
            ttsEnabled = enabled
            presenter.getChatView().feBridge().sendPauseChange(1 - enabled)
        }
    }

    override fun onGetTextChunk(state: TtsPlayState) {
        val isDigital = presenter.landingModel?.isVisible
        // When landingModel is visible, the whole chunk is passed straight through and the
        // per-character tracking on the presenter is not touched.
        if (isDigital == true) {
            presenter.getChatView().sendStreamChunk(state.txt, state.isEnd, state.ext, state.chunkData)
            return
        }
        // A repeated or earlier index, or a new text, restarts tracking at -1, so characters from
        // 0 up to index-1 are emitted again. For example, a new text "hi" at index 0 emits only
        // "h".
        if (state.index <= presenter.lastIndex || presenter.lastText != state.txt) {
            presenter.lastIndex = -1
        }
        presenter.lastText = state.txt
        // Emit the characters skipped since the last chunk one by one
        if (state.index > presenter.lastIndex + 1) {
            while (++presenter.lastIndex < state.index) {
                val chunk = state.txt.getOrNull(presenter.lastIndex)?.toString()
                if (chunk != null) {
                    presenter.getChatView().sendStreamChunk(chunk, state.isEnd, state.ext, state.chunkData)
                }
            }
        }
        val chunk = state.txt.getOrNull(state.index)?.toString()
        presenter.lastIndex = state.index
        // An index past the end of the text still sends an empty chunk when isEnd is set, so the
        // end of the stream always reaches the view.
        if (chunk != null || state.isEnd) {
            presenter.getChatView().sendStreamChunk(chunk ?: "", state.isEnd, state.ext, state.chunkData)
        }
    }

    override fun onStateUpdate(state: TtsState) {
        when (state.type) {
            0 -> {
                presenter.getChatView().feBridge().sendChatReceiveChunk(state.text)
                val model = presenter.landingModel
                val hint = model?.label
                // The input hint is replaced only when landingModel has a non-zero type and a
                // non-empty label. Other state types are ignored except 3, which sends the
                // message.
                if (model != null && model.type != 0 && !hint.isNullOrEmpty()) {
                    presenter.getInputController().setHint(hint)
                }
            }
            3 -> sendMessage(state)
        }
    }

    override fun onPauseIconClick(isPlaying: Boolean) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onPauseIconClick")
        val lbl = if (isPlaying) "play" else "pause"
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = lbl, value = link, ext = params)
    }

    override fun onInterruptClick() {
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        params.put("source", presenter.source)
        ChatUbcUtils.reportClick(page = "voice_chat", type = "interrupt", value = link, ext = params)
    }

    override fun onVoiceSwitch(enabled: Boolean?) {
        presenter.getTitleBar().setSoundEnabled(enabled == true)
    }

    /**
     * Only states 3 (reload the chat view) and 6 (reset the speech panel) cause any action.
     */
    override fun onRetry(state: Int) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onRetry: state = $state")
        if (state == 3) {
            presenter.getChatView().reload()
        }
        if (state == 6) {
            presenter.resetSpeechPanel()
        }
    }

    override fun onKeyboardClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onKeyboardClick: ")
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = "text_input", value = link, ext = params)
        // The input is cleared and a snapshot bitmap is shown before the exit animation, and
        // HideAndNotifyAction then runs when the animation is done.
        presenter.getInputController().setText("")
        val bitmap = presenter.takeSnapshot()
        presenter.snapshotView().setImageBitmap(bitmap)
        presenter.playSnapshotExitAnim(HideAndNotifyAction(presenter))
    }

    override fun onOpenSubtitle() {
        val isCaptionsOn = FeatureFlags.isEnabled()
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onOpenSubtitle: $isCaptionsOn")
        // This path only turns captions on: it flips the flag from off to on, shows a toast and
        // shows the chat view. When captions are already on, nothing happens.
        if (!isCaptionsOn) {
            presenter.getTitleBar().setSubtitles(FeatureFlags.flipEnabled())
            ToastUtils.showToastResource(presenter.context, R.string.chat_landing_subtitle_opened)
            presenter.getChatView().show()
        }
    }

    override fun onPlaybackToggle(needPlay: Boolean) {
        // needPlay is inverted because the intent carries a pause flag.
        presenter.getSpeechPanel().dispatchIntent(SwitchPauseIntent(!needPlay))
    }

    override fun onGetCustomData(model: ChunkModel) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onGetCustomData: model = $model characterModel?.isDigitalRtcModel() = ${presenter.landingModel?.isVisible}")
        // In live mode, custom data is dropped unless landingModel is visible.
        if (presenter.stateManager().isLiveMode && presenter.landingModel?.isVisible != true) {
            return
        }
        presenter.getChatView().feBridge().sendChatReceiveChunk(model.toJSONObject().toString())
    }

    override fun onStopAnswer() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onStopAnswer: ")
        presenter.getChatView().feBridge().stopAnswer()
    }

    override fun onModelUpdate(model: RoleInfoFlowBinder) {}

    override fun onModeChanged(mode: Int) {
        presenter.getChatView().sendChatMode()
    }

    override fun onEventModel(model: ChatViewState) {}

    private fun sendMessage(state: TtsState) {
        val chatMessage = ChatMessage(state.text)
        if (state.ext.isNotEmpty()) {
            chatMessage.putExtra("ext", state.ext)
        }
        // A selected image takes priority: the images are attached and the message becomes
        // TYPE_IMG whatever the input type.
        val hasImage = presenter.getImageSelector().stateData().current()?.images?.isNotEmpty() == true
        if (hasImage) {
            presenter.getImageSelector().attachImage(chatMessage)
        }
        // Without images, voice input (InputTypes) becomes audio and text or image input becomes
        // text. PlayerTag or any other input type returns without sending.
        val type = when {
            hasImage -> MessageType.TYPE_IMG
            else -> when (state.inputType) {
                is InputTypes -> MessageType.TYPE_AUDIO
                is TextInput -> MessageType.TYPE_TEXT
                is ImageInput -> MessageType.TYPE_TEXT
                is PlayerTag -> return
                else -> return
            }
        }
        chatMessage.type = type
        val liveParams = presenter.stateManager().liveParams()
        if (liveParams != null) {
            chatMessage.putExtra("live", liveParams.toString())
        }
        // The second argument marks voice input. Live parameters, when present, travel as a string
        // extra named "live".
        presenter.dispatchMessage(chatMessage, state.inputType is InputTypes, state.isFinal)
    }

    override fun onHostingClick() {
        presenter.handleHostingClick()
    }

    override fun isHostingAvailable(): Boolean = presenter.landingModel?.isHostingEnabled() == true
}
