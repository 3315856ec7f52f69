package jsonutil

import org.json.JSONObject

object JsonHelper {
    /** Copies every key of [source] into [target]; a null source leaves [target] as it is. */
    @JvmStatic
    fun merge(target: JSONObject, source: JSONObject?): JSONObject {
        source?.keys()?.forEach { key -> target.put(key, source.get(key)) }
        return target
    }
}
