/*
 * Holds the two video addresses of a character's idle animation, stored under the short keys "a"
 * and "b".
 */
package app.character.model

import chat.ConfigModel
import org.json.JSONObject
import util.withTry

class MicroMotionVideo: ConfigModel {

    var videoA: String = ""
    var videoB: String = ""

    /**
     * Only videoA is required, and videoB may be empty.
     */
    override fun isValid(): Boolean {
        if (videoA.isEmpty()) return false
        return true
    }

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("a", videoA)
            put("b", videoB)
        }
    }

    override fun parseJson(jsonObject: JSONObject): ConfigModel {
        videoA = jsonObject.optString("a")
        videoB = jsonObject.optString("b")
        return this
    }
}
