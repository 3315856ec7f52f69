/*
 * Receives parsed messages, cursor-ordered voices and TTS models from DuplexDataManager.
 */
package app.chat2

interface DuplexDataListener {
    fun onMessage(event: DuplexMessage?)
    fun onVoice(voice: SpeechChunk)
    fun onTts(tts: DuplexTtsModel)
}
