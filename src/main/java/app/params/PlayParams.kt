package app.params

import com.baidu.newapp.tts.VoiceSpeed

/**
 * How the TTS manager is to speak: the speed, an offline voice model (its id and key) or else an
 * online speaker (empty for the current voice).
 */
data class PlayParams(
    val speakerId: String = "",
    val speed: Int = VoiceSpeed.UNKNOWN.value,
    val mid: String = "",
    val key: String = ""
)
