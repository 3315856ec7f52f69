/*
 * Stand-in for the TTS SDK's speech synthesizer (native engine and online TTS server, neither here).
 * It makes no sound: each text or audio chunk given to speak is reported to the listener on the main
 * thread as synthesised, started and finished, in order; pause, resume and stop report as the engine
 * does, and stop drops the texts not yet finished. Parameters are kept as they are set.
 */
package com.baidu.tts.client

import android.content.Context
import android.os.Handler
import android.os.Looper

class SpeechSynthesizer(@Suppress("UNUSED_PARAMETER") context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: SpeechSynthesizerListener? = null
    private var nextId = 0

    /** The parameters as last set. */
    val params = HashMap<String, String>()

    /** The texts spoken, in order (audio chunks by their extra data). */
    val spoken = mutableListOf<String>()

    fun setSpeechSynthesizerListener(listener: SpeechSynthesizerListener?) {
        this.listener = listener
    }

    fun setParam(key: String, value: String): Int {
        params[key] = value
        return 0
    }

    fun loadOnlineTts(): TtsError = TtsError(0, "online engine ready")

    /** No offline voice model can be loaded here. */
    fun loadOfflineTts(): TtsError = TtsError(-1, "no offline engine")

    fun speak(entity: TtsEntity): TtsError = enqueue(entity.text)

    fun speakByAudioInfo(info: TtsAudioInfoEntity): TtsError = enqueue(info.extraData)

    private fun enqueue(text: String): TtsError {
        spoken += text
        val response = SynthesizerResponse((nextId++).toString(), "0", "")
        handler.post {
            listener?.onSynthesizeStart(response)
            listener?.onSynthesizeDataArrived(response)
            listener?.onSynthesizeFinish(response)
            listener?.onSpeechStart(response)
            listener?.onSpeechProgressChanged(response)
        }
        handler.post { listener?.onSpeechFinish(response) }
        return TtsError(0, "")
    }

    fun pause(): Int {
        listener?.onSpeechPause(null)
        return 0
    }

    fun resume(): Int {
        listener?.onSpeechResume(null)
        return 0
    }

    fun stop(): Int {
        handler.removeCallbacksAndMessages(null)
        return 0
    }

    companion object {
        const val PARAM_APP_ID = "appid"
        const val PARAM_KEY = "key"
        const val PARAM_PRODUCT_ID = "pid"
        const val PARAM_TTS_LICENCE_FILE = "license"
        const val PARAM_URL = "url"
        const val PARAM_ENABLE_AEC = "enable_aec"
        const val PARAM_AUDIO_ENCODE = "aue"
        const val PARAM_AUDIO_RATE = "rate"
        const val PARAM_ONLINE_SPEAKER = "per"
        const val PARAM_ONLINE_SPEED = "spd"
        const val PARAM_ONLINE_TIMEOUT = "timeout"
        const val PARAM_PITCH = "pit"
        const val PARAM_PLAYER_VOLUME = "vol"
        const val PARAM_TEXT_CTRL = "text_ctrl"
        const val PARAM_AUDIO_CTRL = "audio_ctrl"
        const val PARAM_OFFLINE_MODEL = "offline_model"
        const val PARAM_ASR_SN = "asr_sn"
        const val PARAM_ASR_MODE = "asr_mode"
        const val PARAM_ASR_CONTENT = "asr_content"
        const val AUDIO_ENCODE_OPUS = "3"
        const val AUDIO_BITRATE_OPUS_64K = "64000"
    }
}
