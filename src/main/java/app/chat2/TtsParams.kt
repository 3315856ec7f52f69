/*
 * Serializable speech-synthesis settings, written by the companion writer into a JSONObject under
 * short keys.
 */
package app.chat2

import java.io.Serializable
import org.json.JSONObject

class TtsParams : Serializable {
    var person: String = ""
    var pitch: String = ""
    var speed: String = ""
    var volume: String = ""
    var xml: Int = 0
    var audioCtrl: String = ""
    var textCtrl: String = ""
    var type: Int = 0

    companion object TtsParamsJsonWriter {
        fun toJson(params: TtsParams): JSONObject {
            val json = JSONObject()
            // Strings are parsed to numbers inside runCatching, so a non-numeric value such as
            // "fast" ends writing at that key and drops every later key, including xml and type.
            runCatching {
                // An empty string means unset and is omitted. person is parsed as a Long, the
                // other numeric fields as Int.
                if (params.person.isNotEmpty()) {
                    json.put("per", params.person.toLong())
                }
                if (params.pitch.isNotEmpty()) {
                    json.put("pit", params.pitch.toInt())
                }
                if (params.speed.isNotEmpty()) {
                    json.put("spd", params.speed.toInt())
                }
                if (params.volume.isNotEmpty()) {
                    json.put("vol", params.volume.toInt())
                }
                json.put("xml", params.xml)
                if (params.audioCtrl.isNotEmpty()) {
                    json.put("audio_ctrl", params.audioCtrl)
                }
                if (params.textCtrl.isNotEmpty()) {
                    json.put("text_ctrl", params.textCtrl)
                }
                json.put("type", params.type)
            }
            return json
        }
    }
}
