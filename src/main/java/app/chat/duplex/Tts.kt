/*
 * Holds text-to-speech settings as strings and ints, and its converter emits them as JSON for
 * ChatRequest and GroupTts, turning the numeric strings into numbers.
 */
package app.chat.duplex

import java.io.Serializable
import org.json.JSONObject

class Tts : Serializable {
    //发音人
    var per = ""

    //语调
    var pit = ""

    //语速
    var spd = ""

    //声音大小
    var vol = ""

    //传入文本是否为xml
    var xml = 0

    //基于某些条件开启、关闭tss的能力。0#关闭tts or 1#开启tts
    var audioCtrl = ""

    //基于某些条件开启、关闭文本输出。0#显示文字 or 1#不显示文字
    var textCtrl = ""

    var type = 0

    //体验音色
    var ttsId = ""

    companion object {
        val converter = TtsJson()
    }

    class TtsJson {
        fun toJson(params: Tts): JSONObject {
            val rs = JSONObject()
            try {
                // per is parsed as a Long and pit, spd and vol as Int. An empty string omits the
                // key, and a non-numeric value throws inside the try, so pit "abc" returns only
                // per and skips every later field.
                if (params.per.isNotEmpty()) {
                    rs.put("per", params.per.toLong())
                }
                if (params.pit.isNotEmpty()) {
                    rs.put("pit", params.pit.toInt())
                }
                if (params.spd.isNotEmpty()) {
                    rs.put("spd", params.spd.toInt())
                }
                if (params.vol.isNotEmpty()) {
                    rs.put("vol", params.vol.toInt())
                }
                rs.put("xml", params.xml)
                if (params.audioCtrl.isNotEmpty()) {
                    // Written under the snake_case key audio_ctrl, as textCtrl is under text_ctrl
                    // below.
                    rs.put("audio_ctrl", params.audioCtrl)
                }
                if (params.textCtrl.isNotEmpty()) {
                    rs.put("text_ctrl", params.textCtrl)
                }
                rs.put("type", params.type)
                rs.put("ttsId", params.ttsId)
            } catch (ignored: Throwable) {
            }
            return rs
        }
    }
}
