/*
 * Relays TtsDataCallback events to the callbacks held in TtsManager, skipping any that are null.
 */
package app.tts

import app.duplex.log.LogFacade
import ttsdata.TtsDataCallback

class TtsDataListener : TtsDataCallback {
    override fun onFinish() { TtsManager.speakListener?.onFinish() }
    override fun onData(data: ByteArray) {
        // Passes true as the flag, where TtsResponseListener passes false for the same kind of
        // audio data.
        TtsManager.textCallback?.invoke(data, true)
        TtsManager.speakListener?.onData(data)
    }
    override fun onPlayStart() {
        TtsManager.currentCallback?.onStart()
        LogFacade.logger.logDebug("NewTTS", "new tts 播放开始")
    }
    override fun onPlayFinish() {
        LogFacade.logger.logDebug("NewTTS", "tts 播放完成")
        TtsManager.reportProgress()
        TtsManager.currentCallback?.onPlayEnd(false, false)
        // Progress is reported before the end callback runs, and the callback is dropped only when
        // neither auto play nor playback is active.
        if (!TtsManager.isAutoPlay && !TtsManager.isPlaying) {
            TtsManager.currentCallback = null
        }
    }
    override fun onProgress(progress: Int) {
        TtsManager.currentCallback?.onProgress(progress)
    }
}
