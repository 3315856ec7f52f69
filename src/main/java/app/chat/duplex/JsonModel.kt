/*
 * Base model that stores the last parsed object's JSON text and returns it from toString.
 */
package app.chat.duplex

import org.json.JSONObject

open class JsonModel {
    var json: String = ""

    open fun parse(jsonObject: JSONObject): JsonModel {
        json = jsonObject.toString()
        return this
    }

    override fun toString(): String {
        return json
    }
}
