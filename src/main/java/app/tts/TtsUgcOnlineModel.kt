/*
 * Holds the fields of a character request and decides whether its audioCtrl names an online UGC
 * model to play first. Equality and hashing cover all four fields.
 */
package app.tts

import org.json.JSONException
import org.json.JSONObject

/**
 * 判断是否是优先播放的ugc模型，满足：
 *
 * 1、audioCtrl字段非空；
 * 2、audioCtrl可以解析；audioCtrl中的mid字段非空，且和mid匹配；
 * 3、speakerId非空；modelStatusV2值为4；
 * 4、mid以10298开头
 */

internal data class TtsUgcOnlineModel(val mid: String, val speakerId: String, val audioCtrl: String?, val modelStatusV2: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TtsUgcOnlineModel) return false
        if (mid != other.mid) return false
        if (speakerId != other.speakerId) return false
        if (audioCtrl != other.audioCtrl) return false
        if (modelStatusV2 != other.modelStatusV2) return false
        return true
    }

    override fun hashCode(): Int {
        var result = mid.hashCode()
        result = 31 * result + speakerId.hashCode()
        result = 31 * result + (audioCtrl?.hashCode() ?: 0)
        result = 31 * result + modelStatusV2.hashCode()
        return result
    }

    fun isValidOnlineModel(): Boolean {
        if (audioCtrl.isNullOrEmpty()) {
            return false
        }
        return try {
            // A parse failure prints the stack trace and counts as not valid. optString returns ""
            // for a missing mid, which fails the first test. Example: mid "10298a", audioCtrl
            // {"mid":"10298a"}, speakerId "s" and status 4 give true.
            val jsonObject = JSONObject(audioCtrl)
            val audioCtrlMid = jsonObject.optString("mid")
            (audioCtrlMid.isNotEmpty())
                .and(audioCtrlMid == mid)
                .and(speakerId.isNotEmpty())
                .and(modelStatusV2 == 4)
                .and(mid.startsWith("10298"))
        } catch (e: JSONException) {
            e.printStackTrace()
            false
        }
    }
}
