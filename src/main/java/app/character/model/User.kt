/*
 * Holds a user's name and avatar, read from and written to JSON under the same two keys.
 */
package app.character.model

import chat.ConfigModel
import org.json.JSONObject
import util.withTry

class User : ConfigModel {
    var name: String = ""
    var avatar: String = ""

    /**
     * Always valid, so empty fields are allowed.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun toJson(): JSONObject = JSONObject().withTry {
        put("name", name)
        put("avatar", avatar)
    }

    override fun parseJson(jsonObject: JSONObject): ConfigModel {
        name = jsonObject.optString("name")
        avatar = jsonObject.optString("avatar")
        return this
    }

}
