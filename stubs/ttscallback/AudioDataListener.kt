/*
 * Stand-in for the TTS SDK's callback type AudioDataListener (the synthesized audio, chunk by chunk);
 * the engine stand-in never calls it back.
 */
package ttscallback

interface AudioDataListener {
    fun onAudioData(data: ByteArray, isEnd: Boolean)
}
