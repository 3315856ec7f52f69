/*
 * Reassembles a streamed chat reply and its per-chunk audio into playback order. handleRawEvent
 * caches chat chunks and routes TTS models, and processVoiceData ties PCM packets to chunks. The
 * chunkIndex/pcmIndex cursor names the next voice to emit: a voice that matches it goes to the
 * listener, any other is cached, and autoPlayNext drains forward. After markChainEnd, gaps are
 * filled with empty chunks or voices instead of being waited for.
 */
package app.chat2

import app.duplex.log.LogFacade
import kotlin.math.abs
import org.json.JSONObject

class DuplexDataManager {

    /**
     * One buffer lasts for the object's life, and reset() only empties it.
     */
    private val cacheLazy = lazy(ChunkCacheFactory)

    /**
     * Set when the drain meets a missing chunk, so that the next chat event resumes it.
     */
    private var waitingForData = false
    private var chainEnded = false
    var listener: DuplexDataListener? = null
    /**
     * The cursor is the next chunk and its 1-based voice index, and -1 means no voice has been
     * seen yet.
     */
    var chunkIndex = -1
    var pcmIndex = -1

    fun getCache() = cacheLazy.value

    /**
     * Emits cached voices from the cursor onward, calling itself after each step until data is
     * missing or the reply finishes.
     */
    private fun autoPlayNext() {
        LogFacade.getLogger().d(
            "DuplexData",
            "autoPlayNext: curChunkIndex = $chunkIndex, curPcmIdxIndex = $pcmIndex"
        )
        val chatModel = getCache().findChunk(chunkIndex)
        if (chatModel == null) {
            LogFacade.getLogger().d("DuplexData", "不存在 cache 数据包")
            // Once the chain has ended, an empty chunk built from the previous one replaces the
            // missing one so the drain can continue.
            if (chainEnded) {
                LogFacade.getLogger().d("DuplexData", "尾 chunk 丢失，补充空 chunk")
                val tailChunk = ChatMessage()
                tailChunk.mergeChunk(chunkIndex, getCache().findChunk(chunkIndex - 1))
                getCache().addChunk(tailChunk)
                autoPlayNext()
            } else {
                LogFacade.getLogger().d("DuplexData", "队列已空，等待数据下发")
                waitingForData = true
            }
        } else {
            // content 与 source 都不为空时才查找语音
            val isNullChunk = chatModel.content.isEmpty() || chatModel.source.isEmpty()

            if (!isNullChunk) {
                val nextVoice = getCache().findVoice(chatModel, pcmIndex)
                // Without a chain end the drain stops here, and processVoiceData restarts it when
                // the expected voice arrives.
                if (nextVoice == null) {
                    LogFacade.getLogger()
                        .d("DuplexData", "wait for next data: ${chatModel.chunkIndex}, $pcmIndex")
                    if (chainEnded) {
                        LogFacade.getLogger().d("DuplexData", "tail voice is lost")
                        val tailVoice = SpeechChunk()
                        tailVoice.chat = chatModel
                        tailVoice.index = -pcmIndex
                        tailVoice.audioData = ByteArray(0)
                        getCache().addVoice(chatModel, tailVoice)
                        autoPlayNext()
                    }
                } else {
                    LogFacade.getLogger().d("DuplexData", "find and auto play $chunkIndex, $pcmIndex")
                    listener?.onVoice(nextVoice)
                    // An invalid voice closes its chunk: on a finished chunk it ends the reply,
                    // and otherwise the cursor moves on. Example: chunk 2 at pcm 3 moves to chunk
                    // 3 at pcm 1.
                    if (chatModel.isFinished() && nextVoice.isInvalid()) {
                        LogFacade.getLogger().d("DuplexData", "all chunk is finished by autoPlayNext")
                        reset()
                        return
                    } else if (nextVoice.isInvalid()) {
                        chunkIndex++
                        pcmIndex = 1
                    } else {
                        pcmIndex++
                    }
                    autoPlayNext()
                }
            } else if (chatModel.isFinished()) {
                LogFacade.getLogger().d("DuplexData", "all chunk is finished")
                val tail = SpeechChunk()
                tail.chat = chatModel
                tail.audioData = ByteArray(0)
                listener?.onVoice(tail)
                reset()
            } else {
                chunkIndex++
                pcmIndex = 1
                autoPlayNext()
            }
        }
    }

    /**
     * Only sets the flag, and sn is just logged.
     */
    fun markChainEnd(sn: String) {
        LogFacade.getLogger().d("DuplexData", "markChainEnd: $sn")
        chainEnded = true
    }

    /**
     * Splits "event:NAME\ndata:JSON", so "event:chat\ndata:{...}" gives "chat" plus the JSON with
     * all newlines removed. Input without a newline is dropped, and parse or cast failures are
     * swallowed.
     */
    fun handleRawEvent(data: String, token: String, onIdentity: (() -> Unit)?) {
        if (!data.contains("\n")) {
            return
        }
        val event = data.substringBefore("\n").replace("event:", "")
        val json = data.substringAfter("\n").replace("\n", "")
            .replaceFirst("data:", "")
        runCatching {
            val eventData = JSONObject(json)
            when (event) {
                "chat" -> {
                    LogFacade.getLogger().d("DuplexData", "get Chat Data: $data")
                    val msgData = DuplexMessage("chat").parseResponse(eventData)
                    val chatModel = msgData.payload as ChatMessage
                    // The token becomes the chunk's source, and autoPlayNext skips chunks whose
                    // source is empty.
                    chatModel.source = token
                    getCache().addChunk(chatModel)
                    listener?.onMessage(msgData)
                    if (waitingForData) {
                        waitingForData = false
                        autoPlayNext()
                    }
                }

                "tts" -> {
                    val tts = DuplexMessage("tts").parseResponse(eventData).payload
                    if (tts is DuplexTtsModel) {
                        LogFacade.getLogger().d("DuplexData", "get TTS Data: $tts")
                        handleTts(tts, onIdentity)
                    }
                }

                "info" -> {
                    LogFacade.getLogger().d("DuplexData", "get Info Data: $data")
                    val msgData = DuplexMessage("info").parseResponse(eventData)
                    listener?.onMessage(msgData)
                }

                else -> {
                    val msgData = DuplexMessage(event).parseResponse(eventData)
                    listener?.onMessage(msgData)
                }
            }
        }
    }

    /**
     * Fills the model from its cached chunk, and TTS for an uncached chunk is dropped rather than
     * kept.
     */
    private fun handleTts(tts: DuplexTtsModel, onIdentity: (() -> Unit)?) {
        val chunk = getCache().findChunk(tts.chatChunkIndex)
        if (chunk == null) {
            LogFacade.getLogger().d(
                "DuplexData",
                "can't get chunk for chunk index ${tts.chatChunkIndex}, Ignore ---"
            )
            return
        }
        tts.text = chunk.content
        tts.sessionId = chunk.chunkIndex.toString()
        tts.handler = chunk
        if (tts.validate()) {
            if (chunk.chunkIndex == 0 && tts.isFirstChunk()) {
                onIdentity?.invoke()
            }
            listener?.onTts(tts)
        } else {
            LogFacade.getLogger().d(
                "DuplexData",
                "tts not valid: ${tts.chatChunkIndex}, Ignore ---"
            )
        }
    }

    /**
     * A voice is matched to its chunk through its sequenceNumber, and a voice for an unknown chunk
     * is discarded.
     */
    fun processVoiceData(originResult: String, data: ByteArray, onIdentity: (() -> Unit)?) {
        LogFacade.getLogger().d("DuplexData", "processVoiceData: $originResult")
        val voice = SpeechChunk().parseJson(originResult)
        voice.audioData = data
        val chunk = getCache().findChunkByToken(voice.sequenceNumber)
        if (chunk == null) {
            LogFacade.getLogger().d(
                "DuplexData",
                "can't get trunk for token ${voice.sequenceNumber}, Ignore ---"
            )
            return
        }

        // 补齐 voice 中的 text 字段
        if (voice.text.isEmpty()) {
            voice.text = chunk.content
        }
        voice.chat = chunk
        if (chunk.chunkIndex == 0 && abs(voice.index) == 1) {
            onIdentity?.invoke()
        }
        // The first accepted voice starts the cursor at chunk 0, pcm 1.
        if (chunkIndex < 0) {
            chunkIndex = 0
        }
        if (pcmIndex < 0) {
            pcmIndex = 1
        }
        LogFacade.getLogger().d(
            "DuplexData",
            "processVoiceData: curChunkIndex = $chunkIndex, curPcmIdxIndex = $pcmIndex"
        )
        // Only the voice the cursor expects is emitted now. Example: at 0/1, index 2 is cached and
        // played once index 1 arrives and the drain reaches it.
        if (chunkIndex == chunk.chunkIndex && pcmIndex == abs(voice.index)) {
            listener?.onVoice(voice)
            if (chunk.isFinished() && voice.isInvalid()) {
                LogFacade.getLogger().d("DuplexData", "all chunk is finished by processVoiceData")
                reset()
                return
            } else if (voice.isInvalid()) {
                chunkIndex++
                pcmIndex = 1
            } else {
                pcmIndex++
            }
            LogFacade.getLogger().d("DuplexData", "自动找下一条: $originResult")
            autoPlayNext()
        } else {
            LogFacade.getLogger().d("DuplexData", "cache PCM: $originResult")
            getCache().addVoice(chunk, voice)
        }
    }

    /**
     * Returns the cursor to unstarted and empties the cache and both flags for the next reply.
     */
    fun reset() {
        chunkIndex = -1
        pcmIndex = -1
        getCache().reset()
        waitingForData = false
        chainEnded = false
    }
}
