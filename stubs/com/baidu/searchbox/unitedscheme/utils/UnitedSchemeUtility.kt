/*
 * Stand-in for the host framework's scheme utilities (com.baidu.searchbox.unitedscheme): reads a scheme
 * URI's query parameters and builds the answers dispatchers give, {"status": "<code>", "message",
 * "data"}, sending them to the link's "callback" when it names one.
 */
package com.baidu.searchbox.unitedscheme.utils

import android.net.Uri
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import org.json.JSONObject

object UnitedSchemeUtility {
    /** The scheme's query parameters by name; empty for a null, empty or opaque URI. */
    @JvmStatic
    fun getParams(uri: String?): Map<String, String> {
        if (uri.isNullOrEmpty()) return emptyMap()
        val parsed = Uri.parse(uri)
        if (parsed.isOpaque) return emptyMap()
        val params = LinkedHashMap<String, String>()
        for (name in parsed.queryParameterNames) {
            params[name] = parsed.getQueryParameter(name) ?: ""
        }
        return params
    }

    /** The link's "params" query parameter as a JSON object; null when it is missing or not JSON. */
    @JvmStatic
    fun optParamsAsJo(entity: UnitedSchemeEntity?): JSONObject? =
        entity?.getParam("params")?.let { runCatching { JSONObject(it) }.getOrNull() }

    /** An answer with [status] (0 = done) and no data. */
    @JvmStatic
    fun wrapCallbackParams(status: Int): JSONObject = wrapCallbackParams(null, status)

    /** An answer with [status] and [data]. */
    @JvmStatic
    fun wrapCallbackParams(data: JSONObject?, status: Int): JSONObject = JSONObject().apply {
        put("status", status.toString())
        put("message", if (status == 0) "success" else "error")
        if (data != null) put("data", data)
    }

    /** Answers with [status] and no data; see [callCallback]. */
    @JvmStatic
    fun callCallback(handler: CallbackHandler?, entity: UnitedSchemeEntity?, status: Int): JSONObject =
        callCallback(handler, entity, wrapCallbackParams(status))

    /** Sends [result] to the link's "callback" (when it has one and a handler is given) and returns it. */
    @JvmStatic
    fun callCallback(handler: CallbackHandler?, entity: UnitedSchemeEntity?, result: JSONObject): JSONObject {
        val callback = entity?.getParam("callback")
        if (handler != null && !callback.isNullOrEmpty()) {
            handler.handleSchemeDispatchCallback(callback, result.toString())
        }
        return result
    }
}
