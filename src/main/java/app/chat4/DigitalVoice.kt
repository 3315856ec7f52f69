package app.chat4

import java.io.Serializable

/**
 * Implements Serializable, so every property type must stay serializable too.
 */
data class DigitalVoice(
    val mid: String,
    val md5: String,
    val speakerId: String,
    val audioCtrl: String,
    val ttsStatusV2: Int,
    val voiceName: String,
    val voiceId: Int,
    val voiceUrl: String,
    val pitch: String
) : Serializable {
    /** The voice model's status under the chat presenter's name. */
    val modelStatusV2: Int get() = ttsStatusV2
}
