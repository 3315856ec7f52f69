package app.params

import com.baidu.newapp.tts.VoiceSpeed

/**
 * How the TTS manager is to speak: the online speaker (empty for the current voice), pitch and
 * speed, an offline voice model (its id, its key and where it is downloaded from) and the speaker's
 * audio control.
 */
data class PlayParams(
    var speakerId: String = "",
    var pitch: String = "",
    var speed: Int = VoiceSpeed.UNKNOWN.value,
    var mid: String = "",
    var key: String = "",
    var voiceUrl: String = "",
    var audioCtrl: String? = null
)
