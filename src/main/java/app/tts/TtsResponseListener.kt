/*
 * Dispatches synthesizer responses by type. Playback events go to TtsManager.currentCallback,
 * synthesis events go to speakListener, and arriving audio goes to both textCallback and
 * speakListener. Null responses or types are ignored, and unlisted types are only logged.
 */
package app.tts

import app.duplex.log.LogFacade
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.SynthesizerResponse

/**
 * 将 TTS 合成/播放回调转发给 TtsManager 中的回调。
 */
class TtsResponseListener : SpeechSynthesizerListener {
    override fun onSynthesizeResponse(response: SynthesizerResponse?) {
        response ?: return
        val synthesizeType = response.synthesizeType ?: return
        when (synthesizeType) {
            SynthesizerResponse.SynthesizeType.PLAY_START -> {
                TtsManager.currentCallback?.onStart()
                LogFacade.logger.logDebug("NewTTS", "tts 播放开始: ${TtsManager.describeResponse(response)}")
            }
            SynthesizerResponse.SynthesizeType.PLAY_PROGRESS -> {
                // Playback progress is read from the response's synthesizer data and passed on
                // unchanged.
                val audioProgress = response.synthesizerData.audioProgress
                TtsManager.currentCallback?.onProgress(audioProgress)
            }
            SynthesizerResponse.SynthesizeType.PLAY_FINISH -> {
                LogFacade.logger.logDebug("NewTTS", "tts 播放完成, ${TtsManager.describeResponse(response)}")
                TtsManager.reportProgress()
                TtsManager.currentCallback?.onPlayEnd(false, false)
                // currentCallback is cleared only when neither auto play nor playback is active;
                // otherwise it is kept.
                if (!TtsManager.isAutoPlay && !TtsManager.isPlaying) {
                    TtsManager.currentCallback = null
                }
            }
            SynthesizerResponse.SynthesizeType.SYNTHESIZE_ERROR -> {
                LogFacade.logger.logDebug("NewTTS", "tts 合成出错, error:" + response.synthesizerError + "," + TtsManager.describeResponse(response))
                // An error ends playback with the second flag set to true, unlike a normal finish.
                // speakListener is then notified, after the callback may already have been
                // cleared.
                TtsManager.currentCallback?.onPlayEnd(false, true)
                if (!TtsManager.isAutoPlay && !TtsManager.isPlaying) {
                    TtsManager.currentCallback = null
                }
                TtsManager.speakListener?.onError()
            }
            SynthesizerResponse.SynthesizeType.SYNTHESIZE_DATA_ARRIVED -> {
                // The same audio bytes go first to textCallback with the flag false and then to
                // speakListener.
                TtsManager.textCallback?.invoke(response.synthesizerData.audioData, false)
                TtsManager.speakListener?.onData(response.synthesizerData.audioData)
            }
            SynthesizerResponse.SynthesizeType.SYNTHESIZE_FINISH -> {
                TtsManager.speakListener?.onFinish()
            }
            SynthesizerResponse.SynthesizeType.SYNTHESIZE_START -> {
                TtsManager.speakListener?.onStart()
            }
            SynthesizerResponse.SynthesizeType.SYNTHESIZE_STOP -> {
                TtsManager.speakListener?.onStop()
            }
            else -> {
                // Any other type is only logged by its name, together with the response
                // description.
                LogFacade.logger.logDebug("NewTTS", "不处理其它 tts合成/播放状态：：" + synthesizeType.name + ", " + TtsManager.describeResponse(response) + " ")
            }
        }
    }
}
