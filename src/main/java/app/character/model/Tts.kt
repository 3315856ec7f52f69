/*
 * Holds a character's speech settings, written to and read from JSON under matching keys, with
 * missing keys read as empty strings or 0.
 */
package app.character.model

import chat.ConfigModel
import org.json.JSONObject
import util.withTry

class Tts : ConfigModel {

    var speakerId: String = ""
    var pitch: String = ""
    var audioCtrl: String = ""
    var type: Int = 0

    override fun toJson(): JSONObject = JSONObject().withTry {
        put("speakerId", speakerId)
        put("pitch", pitch)
        put("audioCtrl", audioCtrl)
        put("type", type)
    }

    override fun parseJson(jsonObject: JSONObject): ConfigModel {
        speakerId = jsonObject.optString("speakerId")
        pitch = jsonObject.optString("pitch")
        audioCtrl = jsonObject.optString("audioCtrl")
        // A missing or non-numeric type reads as 0, the same as the default.
        type = jsonObject.optInt("type")
        return this
    }

    /**
     * Every combination of settings is accepted, even all empty.
     */
    override fun isValid(): Boolean {
        return true
    }

}
