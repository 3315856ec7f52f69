/*
 * Holds the voice settings for one speech request and writes them as JSON in two forms: toJson for
 * the data and toString for text output.
 */
package app.tts

import com.baidu.searchbox.components.digitalhuman.service.tts.data.TTSManifest.Params.VoiceSpeed
import org.json.JSONObject

open class SpeechParams(
    open var speakerId: String,
    var messageId: String? = null,
    var speed: VoiceSpeed? = VoiceSpeed.UNKNOWN,
    var pitch: String? = "5",
    var audioControl: String? = null,
    var textControl: String? = null
) : BaseVoiceParams {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("speakerId", speakerId)
        // Org.json's put with a null value removes the key, so a null messageId or other null
        // field leaves its key out.
        json.put("mid", messageId)
        // Only a null speed becomes NORMAL; the UNKNOWN default is written as its own value.
        json.put("speed", (speed ?: VoiceSpeed.NORMAL).value)
        json.put("pitch", pitch)
        json.put("audioCtrl", audioControl)
        json.put("textCtrl", textControl)
        return json
    }

    override fun toString(): String {
        val json = JSONObject()
        json.put("speakerId", speakerId)
        json.put("mid", messageId)
        // Puts the enum itself, not its value, so the text shows the enum's string form.
        json.put("speed", speed)
        json.put("pitch", pitch)
        json.put("audioCtrl", audioControl)
        json.put("textCtrl", textControl)

        return json.toString()
    }
}
