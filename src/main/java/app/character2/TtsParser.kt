package app.character2

import org.json.JSONObject

class TtsParser {

    // Returns null when the object is missing or reading it fails.
    fun parse(obj: JSONObject?): Tts? {
        if (obj == null) return null
        return runCatching {
            Tts().apply {
                // A missing or non-numeric type reads as 0, the same as the property default.
                type = obj.optInt("type")
                speakerId = obj.optString("speakerId")
                pitch = obj.optString("pitch")
                audioCtrl = obj.optString("audioCtrl")
            }
        }.getOrNull()
    }
}
