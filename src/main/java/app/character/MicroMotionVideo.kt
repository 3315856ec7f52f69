/*
 * Holds two video strings under the short keys "a" and "b". toJson and fromJson use the same keys,
 * so a round trip keeps both.
 */
package app.character

import org.json.JSONObject
import util.withTry
import model.ConfigModel as JsonModel

class MicroMotionVideo : JsonModel {

    var videoA: String = ""
    var videoB: String = ""

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("a", videoA)
            put("b", videoB)
        }
    }

    override fun isValid(): Boolean {
        // videoB may stay empty.
        return videoA.isNotEmpty()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        videoA = jsonObject.optString("a")
        videoB = jsonObject.optString("b")
        return this
    }
}
