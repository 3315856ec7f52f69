/*
 * Merges the request builder's common parameters for the holder's config with the holder's last
 * body into one JSON object.
 */
package app.chat.duplex

import org.json.JSONObject

/**
 * The whole duplex request: the common part (query string, appId, headers) under "common" and the
 * last built body under "params". Failures are ignored; whatever was put so far is returned.
 */
class ConfigJsonConverter {
    fun parse(holder: ConfigHolder): JSONObject {
        val json = JSONObject()
        // Because the puts run inside runCatching, a failure while building "common" leaves the
        // result empty.
        runCatching {
            json.put("common", Config.requestJsonBuilder.buildParams(holder.config))
            val body = holder.lastJson
            // With no last body, the result holds only "common".
            if (body != null) {
                json.put("params", body)
            }
        }
        return json
    }
}
