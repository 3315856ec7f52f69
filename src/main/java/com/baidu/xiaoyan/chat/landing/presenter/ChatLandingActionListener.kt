package com.baidu.xiaoyan.chat.landing.presenter

import com.baidu.xiaoyan.chat.landing.R
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.input.MessageType
import config.ChatConfig
import duplex.ChatViewState
import duplex.ChunkModel
import duplex.RoleInfoFlowBinder
import app.duplex.log.LogFacade
import app.chat.message.ChatMessage
import app.tts.panel.ChatPanelCallback
import app.toast.ToastUtils
import tts.ImageInput
import tts.InputTypes
import tts.PlayerTag
import tts.TextInput
import tts.TtsPlayState
import tts.TtsState
import app.throttle.ChatUbcUtils

/**
 * Forwards chat panel callbacks to the presenter: click reporting, TTS text chunks, state updates
 * and outgoing messages.
 */
class ChatLandingActionListener(
    private val presenter: AbsChatLandingPresenterImpl
) : ChatPanelCallback {
    /**
     * Last TTS flag sent to the bridge, as 1 or 0. It starts at 0, so a first "disabled" report is
     * not forwarded.
     */
    private var ttsEnabled = 0

    override fun onCameraClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onCameraClick: ")
        val link = presenter.characterModel?.link ?: ""
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = "photo", value = link, ext = params)
        IChatIoc.getInstance().openCamera(presenter.context, link, params)
    }

    override fun isInputEnabled(): Boolean = presenter.isInputEnabled

    override fun onGetAskChunk(model: ChunkModel) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onGetAskChunk: model = ${model}")
        presenter.chatPanel().bridge().sendAnswerChunk(model.toJSONObject().toString())
    }

    override fun onPlayStateChanged(isEnabled: Boolean) {
        val enabled = if (isEnabled) 1 else 0
        // Only changes reach the bridge, so repeated reports of the same state send nothing.
        if (enabled != ttsEnabled) {
            ttsEnabled = enabled
            presenter.chatPanel().bridge().setTtsEnabled(enabled)
        }
    }

    override fun onGetTextChunk(state: TtsPlayState) {
        val isDigital = presenter.characterModel?.isDigitalRtcModel()
        // Digital RTC characters get each chunk whole and skip the per-character tracking below.
        if (isDigital == true) {
            presenter.chatPanel().onTextChunk(state.txt, state.isEnd, state.ext, state.chunkData)
            return
        }
        // An index that does not move forward, or different text, starts a new run, so tracking
        // restarts from -1. Example: after index 5 of one text, a chunk at index 2 resets it.
        if (state.index <= presenter.lastIndex || presenter.lastText != state.txt) {
            presenter.lastIndex = -1
        }
        presenter.lastText = state.txt
        // Emit the characters skipped since the last chunk one by one
        if (state.index > presenter.lastIndex + 1) {
            // Example: lastIndex 1 and index 4 emit characters 2 and 3 here, and character 4
            // below. Indices past the end of the text give null and are skipped.
            while (++presenter.lastIndex < state.index) {
                val chunk = state.txt.getOrNull(presenter.lastIndex)?.toString()
                if (chunk != null) {
                    presenter.chatPanel().onTextChunk(chunk, state.isEnd, state.ext, state.chunkData)
                }
            }
        }
        // This is null when the index is past the end of the text. The end marker is still sent,
        // with an empty chunk, so the panel always receives isEnd.
        val chunk = state.txt.getOrNull(state.index)?.toString()
        presenter.lastIndex = state.index
        if (chunk != null || state.isEnd) {
            presenter.chatPanel().onTextChunk(chunk ?: "", state.isEnd, state.ext, state.chunkData)
        }
    }

    override fun onStateUpdate(state: TtsState) {
        when (state.type) {
            // Type 0 updates the panel state. The hint's visibility is updated only when hints are
            // not disabled and the character type is not 0.
            0 -> {
                presenter.chatPanel().updateState(state.text)
                val model = presenter.characterModel
                if (model != null && !model.isHintDisabled()) {
                    if (presenter.characterModel?.type != 0) {
                        val hint = presenter.characterModel?.hint
                        presenter.updateHintVisible(!hint.isNullOrEmpty())
                    }
                }
            }
            // Type 3 becomes an outgoing message. Other types are ignored.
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
        val params = ChatUbcUtils.buildInterruptParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter), presenter.source)
        ChatUbcUtils.reportClick(page = "voice_chat", type = "interrupt", value = link, ext = params)
    }

    override fun onVoiceSwitch(enabled: Boolean?) {
        presenter.setVoiceEnabled(enabled)
    }

    override fun onRetry(state: Int) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onRetry: state = $state")
        // State 3 retries in the panel and state 6 resets the chat. Any other state is only
        // logged.
        if (state == 3) {
            presenter.chatPanel().retry()
        }
        if (state == 6) {
            presenter.resetChat(false)
        }
    }

    override fun onKeyboardClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onKeyboardClick: ")
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = "text_input", value = link, ext = params)
        presenter.clearInput()
        val bitmap = presenter.getKeyboardBitmap()
        presenter.imageView.setImageBitmap(bitmap)
        presenter.runAfterHide(HideAndNotifyAction(presenter))
    }

    override fun onOpenSubtitle() {
        val isCaptionsOn = ChatConfig.isCaptionsOn()
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onOpenSubtitle: $isCaptionsOn")
        if (!isCaptionsOn) {
            presenter.subtitleController().setSubtitles(ChatConfig.getSubtitles())
            ToastUtils.showToastResource(presenter.context, R.string.chat_landing_subtitle_opened)
            presenter.chatPanel().show()
        }
    }

    override fun onPlaybackToggle(needPlay: Boolean) {
        presenter.inputController().setAvailable(true)
        if (needPlay) {
            presenter.inputController().play()
        } else {
            presenter.inputController().pause()
        }
    }

    override fun onGetCustomData(model: ChunkModel) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onGetCustomData: model = $model characterModel?.isDigitalRtcModel() = ${presenter.characterModel?.isDigitalRtcModel()}")
        // In live mode, custom data is forwarded only for digital RTC characters.
        if (presenter.stateManager().isLiveMode && presenter.characterModel?.isDigitalRtcModel() != true) {
            return
        }
        presenter.chatPanel().bridge().sendAnswerChunk(model.toJSONObject().toString())
    }

    override fun onStopAnswer() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onStopAnswer: ")
        presenter.chatPanel().bridge().stopAnswer()
    }

    override fun onModelUpdate(model: RoleInfoFlowBinder) {}

    override fun onModeChanged(mode: Int) {
        presenter.chatPanel().bridge().setMode(mode)
    }

    override fun onEventModel(model: ChatViewState) {}

    /**
     * An attached image makes this an image message whatever the input type, and the message is
     * also added to the image manager. Without an image, PlayerTag and unknown input types send
     * nothing.
     */
    private fun sendMessage(state: TtsState) {
        val chatMessage = ChatMessage(state.text, state.ext)
        val hasImage = presenter.imageManager().hasImage()
        if (hasImage) {
            presenter.imageManager().addMessage(chatMessage)
        }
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
        chatMessage.setType(type)
        val liveParams = presenter.stateManager().liveParams()
        // The live parameters are attached as a string only when the state manager returns them.
        if (liveParams != null) {
            chatMessage.putExtra("live", liveParams.toString())
        }
        // The second argument is true only for voice input (InputTypes).
        presenter.dispatchMessage(chatMessage, state.inputType is InputTypes, state.isFinal)
    }
}
