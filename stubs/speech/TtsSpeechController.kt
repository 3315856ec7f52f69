/*
 * Stand-in for the host TTS engine's speech controller (the "tts/tts_service" service). No speech
 * is synthesised here: it keeps the speakers registered with it, and the last one is the engine's
 * current voice; a text or audio played is over at once (its listener hears the start and the end, on
 * the main thread), unless it was stopped first.
 */
package speech

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.newapp.tts.event.TTSState
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import ttscallback.AudioDataListener
import ttscallback.SpeechListener
import ttscallback.TtsTextListener

class TtsSpeechController : SpeechController {
    /** Every speaker registered, in order. */
    val registered = mutableListOf<SynthesisRequest>()
    private var state = TTSState.INIT
    private val main = Handler(Looper.getMainLooper())

    /** Plays nothing: the play starts and ends on the main thread, unless a stop came in between. */
    private fun play(listener: SpeechListener?) {
        state = TTSState.PLAY
        main.post {
            if (state != TTSState.PLAY) return@post
            listener?.onStart()
            listener?.onProgress(100)
            state = TTSState.STOP
            listener?.onComplete(false, false)
        }
    }

    override fun registerListener(request: SynthesisRequest): Int {
        registered += request
        return registered.size
    }

    override fun getEngine(): SynthesisRequest? = registered.lastOrNull()

    override fun getState(): TTSState = state

    override fun isSpeaking(): Boolean = state == TTSState.PLAY || state == TTSState.RESUME

    override fun playText(context: Context?, text: String?, priority: Int, listener: SpeechListener?, saveContent: Boolean,
                          interrupt: Boolean, queue: Boolean, interruptMode: Int, voice: String?, speaker: String?, targetGroup: String?) {
        play(listener)
    }

    override fun playAudio(id: String?, data: ByteArray?, listener: SpeechListener?) {
        play(listener)
    }

    override fun playGroup(context: Context?, groupId: String?, text: String?, priority: Int, flags: Int, sessionId: String?,
                           listener: TtsTextListener?, extra: String?) {
        state = TTSState.PLAY
    }

    override fun stop(context: Context?, clearQueue: Boolean, force: Boolean, releaseFocus: Boolean) {
        state = TTSState.STOP
    }

    override fun pause() {
        state = TTSState.PAUSE
    }

    override fun resume() {
        state = TTSState.RESUME
    }

    override fun release() {
        registered.clear()
        state = TTSState.INIT
    }

    override fun reset() = release()

    override fun init() {}
    override fun synthesize(id: String?, data: ByteArray?, listener: SpeechListener?, enabled: Boolean, timestamp: Long?) {}
    override fun saveAudio(id: String?, data: ByteArray?, enabled: Boolean, timestamp: Long?) {}
    override fun feedAudio(id: String?, data: ByteArray?) {}
    override fun setUtterance(id: String?, enabled: Boolean, type: Int, extra: String?) {}
    override fun flush() {}
    override fun setPaused(paused: Boolean) {}
    override fun setSilent(silent: Boolean) {}
    override fun queueText(text: String?) {}
    override fun cancelText(text: String?) {}
    override fun warmUp(context: Context?) {}
    override fun initialize(context: Context?) {}
    override fun getErrorCode(): Int = 0
    override fun setCallback(listener: AudioDataListener?) {}
    override fun isDownloaded(targetGroup: String?, name: String?): Boolean = false
    override fun isCached(text: String?): Boolean = false
    override fun setSpeaker(configId: String?, configName: String?) {}

    companion object {
        init {
            ServiceManager.registerService(TtsServiceHolder.ttsService) { SpeechControllerImpl().createInstance() }
        }

        /** The reference the controller is registered under. */
        @JvmStatic
        fun reference(): ServiceReference = TtsServiceHolder.ttsService
    }
}
