/*
 * Stand-in for the TTS SDK's value types: the text or audio to speak, the engine mode, the engine's
 * answer to a call and to a spoken text, its error, and the listener the app implements.
 */
package com.baidu.tts.client

enum class TtsMode { ONLINE, OFFLINE }

class TtsEntity(val text: String, val mode: TtsMode, val params: Map<String, String>?)

class TtsAudioInfoEntity(val extraData: String, val data: ByteArray)

interface ITtsError {
    val detailCode: Int
    val detailMessage: String
}

class TtsError(override val detailCode: Int, override val detailMessage: String) : ITtsError

class SynthesizerResponse(val utteranceId: String, val instanceId: String, val sn: String)

interface SpeechSynthesizerListener {
    fun onSynthesizeStart(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSynthesizeDataArrived(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSynthesizeFinish(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSpeechStart(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSpeechProgressChanged(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSpeechFinish(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSpeechPause(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSpeechResume(speechSynthesizerResponse: SynthesizerResponse?)
    fun onSpeechCancel(speechSynthesizerResponse: SynthesizerResponse?)
    fun onError(speechSynthesizerResponse: SynthesizerResponse?, error: ITtsError?)
}

object SynthesizerTool {
    @JvmStatic
    fun getEngineVersion(): Int = 0
}
