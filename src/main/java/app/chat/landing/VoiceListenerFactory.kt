/*
 * Builds an ErrorReporter that turns recognition, avatar status and TTS playback events into view
 * model state. Recognition results update recordFlow and pageConfigFlow, and on final results they
 * re-enable the primary service and finish the record. Status changes to LISTENING, STOP and
 * ANSWERING start or finish recording, release or hide the session, and usually end up in
 * statusFlow. TTS progress and completion are matched through pollMatchingTts and published as
 * TtsPlayState on ttsEventFlow. Resuming from pause replays the queued ttsQueue.
 */
package app.chat.landing

import app.intent.ChatErrorEvent
import app.asr.ReportCodes
import app.duplex.log.LogFacade
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import app.asr.ErrorData
import frame.FirstFrameData
import java.util.LinkedList
import kotlinx.coroutines.flow.update
import app.duplex.model.RecognitionResult
import app.tts.panel.DuplexConfig
import tts.TtsPlayState
import voice.ErrorReporter

/**
 * Each invoke returns a fresh listener bound to the view model; the factory keeps no state of its
 * own.
 */
internal class VoiceListenerFactory(private val viewModel: ChatLandingPanelViewModel) : () -> ErrorReporter {

    override operator fun invoke(): ErrorReporter {
        return object : ErrorReporter {

            override fun onNoVoiceRecognized() {
                LogFacade.getLogger().d("ChatLandingPanelViewModel", "onNoVoiceRecognized: ")
                // Only resultCode changes; copy keeps the text and the finish flag already in
                // recordFlow.
                viewModel.recordFlow.update { it.copy(resultCode = 1) }
            }

            override fun onRecordCancel() {
                LogFacade.getLogger().d("ChatLandingPanelViewModel", "onRecordCancel: ")
                viewModel.onRecordFinish()
            }

            override fun onRecordStart() {
                LogFacade.getLogger().d("ChatLandingPanelViewModel", "onRecordStart: ")
                viewModel.changeToRecordStart()
            }

            override fun onTtsStart(utteranceId: String) {}

            override fun onPelraLixStatusChanged(
                oldHumanStatus: DigitalHumanStatus,
                newHumanStatus: DigitalHumanStatus
            ) {
                LogFacade.getLogger().d(
                    "ChatLandingPanelViewModel",
                    "onPelraLixStatusChanged: oldHumanStatus = " + oldHumanStatus + " newHumanStatus = " + newHumanStatus
                )
                if (newHumanStatus == DigitalHumanStatus.LISTENING) {
                    // LISTENING while answering or paused stops instead of recording, and the
                    // return skips the statusFlow update, so statusFlow keeps the previous status.
                    if (viewModel.pageConfigState.value.isAnswering || viewModel.pageConfigState.value.isPaused) {
                        viewModel.handleStop()
                        return
                    }
                    viewModel.changeToRecordStart()
                }
                if (newHumanStatus == DigitalHumanStatus.STOP) {
                    viewModel.onRecordFinish()
                    // The session is released when duplex is off or talk mode is on; otherwise it
                    // survives the finished record.
                    if (!DuplexConfig.isDuplexEnabled() || viewModel.pageConfigState.value.talkModeEnabled) {
                        viewModel.pelraLixSession?.release()
                    }
                }
                if (newHumanStatus == DigitalHumanStatus.ANSWERING) {
                    // Only an answer state of 4 triggers the reset and the hide; other ANSWERING
                    // transitions just publish the status.
                    if ((viewModel.answerState.value).state == 4) {
                        viewModel.resetAnswerState()
                        viewModel.pelraLixSession?.hide()
                    }
                }
                // Reached for every status except the LISTENING case that returns early.
                viewModel.statusFlow.value = newHumanStatus
            }

            override fun onVoiceRecordResult(resultData: RecognitionResult, isFinal: Boolean) {
                // On a final result the primary service is re-armed (countdown and ASR on) and the
                // recognizing and speaking flags are cleared before recordFlow is updated.
                if (isFinal) {
                    LogFacade.getLogger().d("ChatLandingPanelViewModel", "onVoiceRecordText: str = $resultData")
                    viewModel.getConfigManager().getPrimaryService().setShouldCountDown(true)
                    viewModel.getConfigManager().getPrimaryService().isAsrEnabled = true
                    viewModel.pageConfigFlow.update { it.copy(isRecognizing = false, isSpeaking = false) }
                }
                // Partial results keep 0; a final result gives 2 for empty text and 3 otherwise,
                // e.g. a final "hi" gives 3 with isFinished true.
                var resultCode = 0
                if (resultData is RecognitionResult) {
                    if (isFinal) {
                        if (resultData.text.length == 0) {
                            resultCode = 2
                        } else if (resultData.text.length > 0) {
                            resultCode = 3
                        }
                    }
                    viewModel.recordFlow.update {
                        it.copy(resultCode = resultCode, text = resultData.text, isFinished = isFinal)
                    }
                }
                if (isFinal) {
                    // onRecordFinish runs after recordFlow already holds the final text.
                    viewModel.onRecordFinish()
                }
            }

            override fun onVoiceError(errorData: ErrorData) {
                // Only code0101 is handled, by moving into the disabled state; all other
                // recognition errors are ignored.
                if (errorData.code == ReportCodes.code0101) {
                    viewModel.handleDisableState(ChatErrorEvent(3))
                }
            }

            override fun onCountdown(countdownTime: String) {}

            override fun onPauseStateChange(pause: Boolean) {
                LogFacade.getLogger().d("ChatLandingPanelViewModel", "onPauseStateChange: isPause = $pause")
                // isPaused is published before deciding whether to stop or replay.
                viewModel.pageConfigFlow.update { it.copy(isPaused = pause) }
                if (DuplexConfig.isDuplexEnabled() && pause && viewModel.isListening()) {
                    //说话过程中 暂停录音
                    viewModel.handleStop()
                } else if (!pause && viewModel.isThinking()) {
                    //会话过程中 恢复tts播放
                    val pendingList = viewModel.ttsQueue
                    // The queue is copied and cleared first, so the loop walks a snapshot in queue
                    // order that does not depend on ttsQueue.
                    val targetList = LinkedList(pendingList)
                    pendingList.clear()
                    targetList.forEach { viewModel.playTts(it) }
                }
            }

            override fun onTtsComplete(text: String, utteranceId: String, chunkData: String) {
                LogFacade.getLogger().d("ChatLandingPanelViewModel", "onTtsComplete: text = $text")
                val lastEvent = viewModel.ttsEventState.value
                // Without a previous event the index is text length plus one, e.g. "abc" gives 4.
                val index = lastEvent?.index ?: (text.length + 1)
                val result = viewModel.pollMatchingTts(text, index)
                // A percent of -1 with finished true marks completion, after which every queued
                // item is discarded.
                viewModel.ttsEventFlow.value = TtsPlayState(result, text, -1, true, chunkData)
                viewModel.ttsQueue.clear()
            }

            override fun onTtsError(errorData: ErrorData) {
            }

            override fun onTtsProgress(text: String, utteranceId: String, percent: Int, chunkData: String) {
                // The progress percent doubles as the match index; the finished flag stays false
                // until completion.
                val result = viewModel.pollMatchingTts(text, percent)
                viewModel.ttsEventFlow.value = TtsPlayState(result, text, percent, false, chunkData)
            }

            override fun onTtsPlayIndex(index: Int) {
                viewModel.talkModeFlow.update { it.withPlayIndex(index) }
            }

            override fun onFirstFrame(firstFrameData: FirstFrameData?) {
                LogFacade.getLogger().d("ChatLandingPanelViewModel", "onFirstFrame: ")
                // The first rendered frame triggers onStopCallback, if one is set.
                viewModel.onStopCallback?.invoke()
            }

        }
    }
}
