package com.baidu.xiaoyan.chat.landing.presenter

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ah0.ToastUtils
import be.InputModeBridge
import com.baidu.xiaoyan.chat.landing.mask.ChatLandingMaskControllerImpl
import com.baidu.xiaoyan.chat.landing.topbar.ChatLandingTopbar.Callback2
import com.baidu.xiaoyan.input.InputMode
import com.baidu.xiaoyan.input.MessageType
import app.duplex.manager.ModelCacheManager
import il0.AgeSexCardReporter
import app.chat2.ChatEvent
import app.chat2.DuplexTtsModel
import app.chat2.SpeechChunk
import kg0.IdleMode
import kg0.InputType
import kg0.InputTypeNone
import kg0.InputTypeOther
import kg0.InputTypeVoice
import kg0.RecordState
import kg0.TtsChunk
import oj0.LicenseCallback
import app.input.InputState
import app.chat5.FeatureFlags
import yg0.ChatInfo
import app.duplex.log.LogFacade

public class ChatLandingPresenterImpl {
    inner class ChatLandingEventListener : ModelCacheManager {
        private var speaking: Int = 0

        override fun onCameraClick() {
            InputModeBridge.openCamera(context)
            AgeSexCardReporter.report(
                null,
                null,
                "voice_chat",
                "camera",
                null,
                buildStatsParams(),
                19,
                null,
            )
        }

        override fun forwardModel(model: ChatEvent) {
            browserController.webBridge().sendChatReceiveChunk(model.toJSONObject().toString())
            return
        }

        override fun onModelReceived(model: DuplexTtsModel) {
            return
        }

        override fun onEventReceived(event: SpeechChunk) {
            return
        }

        override fun onSpeakingChanged(speaking: Boolean) {
            val it: Int = if (speaking) 1 else 0
            // Kept as 0/1 so the bridge is only told about real transitions, not repeated values.
            if (it != this.speaking) {
                this.speaking = it
                browserController.webBridge().sendPauseChange(it)
            }
            // While the playing view is visible the placeholder video is left as it is; otherwise
            // it pauses during speech and restarts after.
            if (isPlayingVisible) {
                return
            } else if (speaking) {
                placeholderVideo?.onPause()
            } else {
                placeholderVideo?.startPlayback()
            }
            return
        }

        override fun onPlaybackChanged(playing: Boolean) {
            val str: String = if (playing) "continue" else "pause"
            AgeSexCardReporter.report(null, null, "voice_chat", str, null, buildStatsParams(), 19, null)
            return
        }

        override fun onTextStreamed(state: TtsChunk) {
            // A lower or repeated index, or different text, means a new stream, so the cursor
            // restarts at -1 and sending begins again from character 0.
            if (state.index <= requestCode || characterId != state.text) {
                requestCode = -1
            }
            characterId = state.text
            // Sends the characters skipped since the last update one by one.
            if (state.index > requestCode + 1) {
                // For example, requestCode 2 and index 5 sends characters 3 and 4 here, then
                // character 5 below, leaving requestCode at 5.
                while (++requestCode < state.index) {
                    val text: String? = state.text.getOrNull(requestCode)?.toString()
                    if (text != null) {
                        browserController.sendStreamText(text, state.isFinal, state.messageId, state.extra)
                    }
                }
            }
            // Null when the index is past the end of the text.
            val text: String? = state.text.getOrNull(state.index)?.toString()
            requestCode = state.index
            // A final chunk is still forwarded with empty text when no character exists at the
            // index, so the end of the stream always reaches the page.
            if (text != null || state.isFinal) {
                browserController.sendStreamText(text ?: "", state.isFinal, state.messageId, state.extra)
            }
            return
        }

        override fun onStatusChanged(status: Int) {
            if (status == 3) {
                browserController.onVoiceStatusEnd()
            }
            return
        }

        override fun onKeyboardClick() {
            onStartKeyboardInput()
            AgeSexCardReporter.report(
                null,
                null,
                "voice_chat",
                "input",
                null,
                buildStatsParams(),
                19,
                null,
            )
            return
        }

        override fun onVoiceToggle() {
            // Only acts while the flag is off; when it is already on, this does nothing.
            if (!FeatureFlags.isEnabled()) {
                topbarController.setSubtitlesEnabled(FeatureFlags.flipEnabled())
                ToastUtils.show(context, 2132214491)
                browserController.showSubtitles()
            }
            return
        }

        override fun onStateUpdate(state: RecordState) {
            val currentState: Int = state.status
            // Status 0 updates the live input text; status 3 sends the message; every other status
            // is ignored.
            if (currentState != 0) {
                if (currentState == 3) {
                    addMessage(state)
                }
                return
            }
            browserController.updateInputText(state.text)
            val voiceName: CharSequence? = characterModel?.voiceName
            // The voice guide gets true only for a non-null, non-empty voice name.
            val hasVoice: Boolean = !(voiceName == null || voiceName.length == 0)
            showVoiceGuide(hasVoice)
            return
        }

        override fun onStop() {
            browserController.webBridge().stopAnswer()
            return
        }

        override fun onSeek(position: Int) {
            browserController.webBridge().sendVoiceChange(position)
            return
        }

        fun addMessage(state: RecordState) {
            val info: LicenseCallback = LicenseCallback(state.text)
            val isImageSending: Boolean = imageInputController.hasSelectedImage()
            // A selected image takes priority: the message becomes an image message whatever the
            // input type.
            if (isImageSending) {
                imageInputController.attachImage(info)
            }
            val messageType: MessageType = if (isImageSending) {
                MessageType.TYPE_IMG
            } else {
                val type: InputType = state.inputType
                // InputTypeNone maps to audio, IdleMode and InputTypeVoice to text, and
                // InputTypeOther sends nothing.
                if (type is InputTypeNone) {
                    MessageType.TYPE_AUDIO
                } else if (type is IdleMode) {
                    MessageType.TYPE_TEXT
                } else if (type is InputTypeVoice) {
                    MessageType.TYPE_TEXT
                } else if (type is InputTypeOther) {
                    return
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            info.setMessageType(messageType)
            // The second argument is true only for InputTypeNone input.
            sendQuestion(info, state.inputType is InputTypeNone)
            return
        }
    }

    inner class TopbarActionListener : Callback2 {
        override fun onNameClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click name.")
            startCall()
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "nickname",
                null,
                buildStatsParams(),
                19,
                null,
            )
            return
        }

        override fun onBackClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click back.")
            onMissingCharacter?.invoke()
            return
        }

        override fun onSubtitlesClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click subtitles ${FeatureFlags.isEnabled()}")
            // The flag is flipped first so every later read in this method, including the reported
            // type_id, sees the new value.
            topbarController.setSubtitlesEnabled(FeatureFlags.flipEnabled())
            // Subtitles are only shown or hidden while the keyboard is not visible.
            if (!isKeyboardVisible()) {
                // Shown only when the flag is on and no image is selected.
                if (FeatureFlags.isEnabled() && !imageInputController.hasSelectedImage()) {
                    browserController.showSubtitles()
                } else {
                    browserController.hideSubtitles()
                }
            }
            speechPanel.updateToggleState(!FeatureFlags.isEnabled(), !FeatureFlags.isFeatureOn())
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "world",
                null,
                buildStatsParams().apply { put("type_id", (if (FeatureFlags.isEnabled()) 1 else 0)) },
                19,
                null,
            )
            return
        }

        override fun onShareClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click share.")
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "share",
                null,
                buildStatsParams(),
                19,
                null,
            )
            openCharacterChat()
            return
        }

        override fun onSoundClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click sound ${FeatureFlags.isFeatureOn()}")
            // Toggled before the panel, bridge and report read it, so all three get the new state.
            topbarController.setSoundEnabled(FeatureFlags.toggleFeature())
            speechPanel.updateToggleState(!FeatureFlags.isEnabled(), !FeatureFlags.isFeatureOn())
            browserController.webBridge().sendTtsAutoPlay(FeatureFlags.isFeatureOn())
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "sound",
                null,
                buildStatsParams().apply {
                    // Reports the new state: 1 when on, 0 when off.
                    put(
                        "type_id",
                        (
                                if (FeatureFlags.isFeatureOn()) 1
                                else 0
                                ),
                    )
                },
                19,
                null,
            )
            return
        }
    }

    inner class InputLayoutFactory : () -> ConstraintLayout {
        override fun invoke(): ConstraintLayout {
            return ConstraintLayout(context).also { layout ->
                layout.id = 2131559023
                // Tapping the input area switches input to entry mode.
                layout.setOnClickListener {
                    inputController.switchMode(InputMode.MODE_ENTRY)
                }
            }
        }
    }

    object EmptyStateFactory : () -> InputState {
        /**
         * Each call returns a new state built with null.
         */
        override fun invoke(): InputState = InputState(null)
    }

    inner class ChatInfoFactory : () -> ChatInfo {
        override fun invoke(): ChatInfo = ChatInfo("text_chat", toJsonObject())
    }

    inner class FrameLayoutFactory : () -> FrameLayout {
        override fun invoke(): FrameLayout = FrameLayout(context).also { layout -> layout.id = 2131559740 }
    }

    inner class MaskControllerFactory : () -> ChatLandingMaskControllerImpl {
        override fun invoke(): ChatLandingMaskControllerImpl = ChatLandingMaskControllerImpl(context)
    }
}
