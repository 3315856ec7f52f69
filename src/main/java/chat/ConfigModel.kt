/*
 * Implementations check themselves with isValid and convert to and from JSON.
 */
package chat

import org.json.JSONObject

/**
 * A model read from and written to JSON.
 */
interface ConfigModel {
    fun isValid(): Boolean

    fun toJson(): JSONObject

    fun parseJson(jsonObject: JSONObject): ConfigModel
}
