/*
 * Packs a LazyConfig's query and its JSON-serialized headers into one object; a failing put leaves
 * only the keys set before it.
 */
package app.chat2

import org.json.JSONObject

class ParamsBuilder {
    fun toJson(params: LazyConfig): JSONObject {
        JSONObject().let {
            try {
                it.put("params", params.query)
                it.put("headers", RequestHeaders.HeadersBuilder.toJson(params.headers))
            } catch (e: Throwable) {
            }
            return it
        }
    }


}
