/*
 * Forwards each synthesized audio chunk of one play task to the service by utterance id, then to
 * the optional TTS callback with the task and the last-chunk flag.
 */
package app.duplex

import ttsaudio.AudioDataListener
import ttsplay.PlayTask

class TtsDataForwarder(private val duplexService: TtsService, val ttsPlayTask: PlayTask): AudioDataListener {
    override fun onAudioData(data: ByteArray, isLast: Boolean) {
        duplexService.feedAudio(ttsPlayTask.utteranceId, data)
        duplexService.ttsCallback?.onAudioData(ttsPlayTask, data, isLast)
    }
}
