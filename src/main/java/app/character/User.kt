/*
 * Holds a user's display name and avatar, read and written under the same two keys.
 */
package app.character

import org.json.JSONObject
import util.withTry
import model.ConfigModel as JsonModel

/**
 * {
 *     "avatar": "...",
 *     "name": "测试"
 *   }
 */
class User: JsonModel {

    var name: String = ""
    var avatar: String = ""

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("name", name)
            put("avatar", avatar)
        }
    }

    override fun isValid(): Boolean {
        // Always valid, so the empty strings left by missing keys are accepted.
        return true
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        name = jsonObject.optString("name")
        avatar = jsonObject.optString("avatar")
        return this
    }
}
