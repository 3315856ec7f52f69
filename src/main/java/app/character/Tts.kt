/*
 * Holds text-to-speech settings, read and written under matching keys, so fromJson followed by
 * toJson keeps all four values.
 */
package app.character

import org.json.JSONObject
import util.withTry
import model.ConfigModel as JsonModel

/**
 * "tts": {"speakerId": "qinqie","pitch": "+0%","audioCtrl": "",  "type": 1},
 */
class Tts : JsonModel {
    var speakerId: String = ""
    var pitch: String = ""
    var audioCtrl: String = ""
    /**
     * optInt gives 0 when "type" is missing or not a number.
     */
    var type: Int = 0

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("speakerId", speakerId)
            put("pitch",pitch)
            put("audioCtrl", audioCtrl)
            put("type",type)
        }
    }

    override fun isValid(): Boolean {
        // Every instance counts as valid, even when all fields are empty.
        return true
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        speakerId = jsonObject.optString("speakerId")
        pitch = jsonObject.optString("pitch")
        audioCtrl = jsonObject.optString("audioCtrl")
        type = jsonObject.optInt("type")

        return this
    }

}
