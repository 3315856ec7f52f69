/*
 * Builds a PresenterHolder whose listener sends duplex events into the view model. Every non-null
 * message goes to onEventCallback. Info messages may update the shared params provider's messageId
 * and sessionId, and error messages become a ChatErrorEvent. TTS chunks from onTts and onVoice are
 * each mapped to a PlayAction, wrapped in a PlayTask and sent as a PlayTtsIntent, tagged custom or
 * default. The holder's factory lambda reports a block if needed, then stops pelraLixSession. Each
 * invoke makes a new holder, and all lasting state lives in the view model or the params provider.
 */
package app.chat.landing

import app.intent.ChatErrorEvent
import app.intent.PlayTtsIntent
import app.asr.ParamsProviderHolder
import app.chat2.BotMessage
import app.chat2.DuplexMessage
import app.chat2.ChatMessage2
import app.chat2.DuplexDataListener
import app.chat2.DuplexTtsModel
import app.chat2.SpeechChunk
import app.duplex.log.LogFacade
import app.duplex.manager.PresenterHolder
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType
import app.tts.PlayTask

/**
 * Implementing () -> PresenterHolder lets an instance be passed wherever a holder-producing
 * function is expected; the view model is its only state.
 */
internal class CallbacksFactory(
    private val viewModel: ChatLandingPanelViewModel
) : () -> PresenterHolder {

    override operator fun invoke(): PresenterHolder {
        return PresenterHolder().apply {
            listener = object : DuplexDataListener {
                override fun onMessage(event: DuplexMessage?) {
                    // A null event is dropped before any logging or callback.
                    val model = event ?: return
                    LogFacade.getLogger().d("ChatLandingPanelViewModel", "onGetCustomData: ${model}")
                    // onEventCallback sees every non-null message before the info/error dispatch,
                    // including messages that match neither branch.
                    viewModel.onEventCallback?.invoke(model)
                    when {
                        model.isInfo() -> {
                            (ParamsProviderHolder.getParamsProvider() as? ChatMessage2)?.apply {
                                val payload = model.payload as BotMessage
                                // The ids are copied only when the payload's characterId equals
                                // the current chat params' characterId; with null chatParams the
                                // comparison is against null.
                                if (payload.characterId == chatParams?.characterId) {
                                    // A null anywhere in messageInfos?.answer?.messageId stores
                                    // null here.
                                    messageId = payload.messageInfos?.answer?.messageId
                                    sessionId = payload.botId
                                }
                            }
                        }

                        model.isError() -> {
                            // The intent receives errmsg as its message, with -1 as the first
                            // argument and false as the third.
                            viewModel.handleIntent(ChatErrorEvent(-1, model.errmsg, false))
                        }
                    }
                }

                override fun onTts(model: DuplexTtsModel) {
                    LogFacade.getLogger().d(
                        "ChatLandingPanelViewModel",
                        "onGetCustomVoiceData: ${model.chunkIndex}, ${model.chatChunkIndex}, ${model.finish}, streamInfo: ${model.tts}"
                    )
                    // The action comes from the first-chunk and has-tts checks below, combined
                    // with the handler's finish flag.
                    val playAction = model.resolveCustomPlayAction()
                    // The intent text is left empty; the chunk text, the sessionId as sn, the
                    // possibly null tts data and the handler extra (empty string if missing)
                    // travel on the PlayTask.
                    viewModel.handleIntent(
                        PlayTtsIntent(
                            text = "", task = PlayTask(
                                action = playAction,
                                sn = model.sessionId,
                                text = model.text,
                                audioData = model.tts?.data,
                                extra = model.handler?.extra.orEmpty(),
                                taskType = TtsTaskType.TYPE_CUSTOM_TTS
                            )
                        )
                    )
                }

                override fun onVoice(model: SpeechChunk) {
                    LogFacade.getLogger().d(
                        "ChatLandingPanelViewModel",
                        "onGetVoiceData: ${model.text}, ${model.sequenceNumber}, ${model.index}"
                    )
                    // The action is chosen from the chunk's index and the chat finish flag; see
                    // resolvePlayAction.
                    val playAction = model.resolvePlayAction()
                    // Same shape as onTts, but sn comes from sequenceNumber, audio from audioData
                    // and extra from chat, under the default TTS type.
                    viewModel.handleIntent(
                        PlayTtsIntent(
                            text = "", task = PlayTask(
                                action = playAction,
                                sn = model.sequenceNumber,
                                text = model.text,
                                audioData = model.audioData,
                                extra = model.chat?.extra.orEmpty(),
                                taskType = TtsTaskType.TYPE_DEFAULT_TTS
                            )
                        )
                    )
                }

                /**
                 *    duplex_onGetVoiceData = 1 索引为1 表示 开始
                 *    索引大于1 表示 执行ADD
                 */
                private fun SpeechChunk.resolvePlayAction() = when {
                    // Example: chunks with index 1, 2, 3 map to START, ADD, ADD.
                    this.index == 1 -> {
                        PlayAction.START
                    }

                    this.index > 1 -> {
                        PlayAction.ADD
                    }

                    // A null chat counts as not finished here, so it yields SINGLE.
                    this.index == -1 -> {
                        // index == -1 && finished == true => 一段完整的tts
                        // index == -1 && finished == false => 多段tts谁在后面 只需要把前面tts播放结束添加后面的
                        if (this.chat?.isFinished() == true) {
                            PlayAction.SINGLE_END
                        } else {
                            PlayAction.SINGLE
                        }
                    }

                    this.index < -1 -> {
                        // index < -1 && finished == true 表示最后一段tts
                        // index < -1 && finished == false => 非最后一段tts
                        if (this.chat?.isFinished() == true) {
                            // Example: index -3 with a finished chat gives END; without chat or
                            // unfinished it falls to ADD.
                            PlayAction.END
                        } else {
                            PlayAction.ADD
                        }
                    }

                    else -> {
                        // The branches above cover 1, above 1, -1 and below -1, so only index 0
                        // reaches UNKNOWN.
                        PlayAction.UNKNOWN
                    }
                }

                // Without tts, only the first-chunk check decides between START and ADD; with tts,
                // the handler's finish flag decides between the SINGLE pair and the END/ADD pair.
                private fun DuplexTtsModel.resolveCustomPlayAction() = when {
                    // duplex_onGetCustomData  第一段tts返回 action START
                    this.isFirstChunk() && !this.hasTts() -> PlayAction.START

                    // duplex_onGetCustomData  非第一段tts返回 action ADD数据为null
                    !this.isFirstChunk() && !this.hasTts() -> PlayAction.ADD

                    // duplex_onGetCustomVoiceData  第一段tts返回 action 单个tts
                    this.isFirstChunk() && this.hasTts() -> {
                        // A null handler counts as unfinished, giving SINGLE.
                        if (this.handler?.isFinished() == true) {
                            PlayAction.SINGLE_END
                        } else {
                            PlayAction.SINGLE
                        }
                    }

                    // duplex_onGetCustomVoiceData  非第一段tts 非单个tts
                    this.hasTts() -> {
                        // Example: a later chunk carrying tts whose handler reports finished maps
                        // to END; otherwise ADD.
                        if (this.handler?.isFinished() == true) {
                            PlayAction.END
                        } else {
                            PlayAction.ADD
                        }
                    }

                    else -> PlayAction.UNKNOWN
                }
            }

            // The blocked callback fires only while recording or thinking, but the session stop
            // runs on every call when pelraLixSession is non-null.
            factory = {
                if (viewModel.isRecordingActive() || viewModel.isThinking()) {
                    viewModel.onBlockedCallback?.invoke()
                }
                viewModel.pelraLixSession?.stop()
            }
        }
    }

}
