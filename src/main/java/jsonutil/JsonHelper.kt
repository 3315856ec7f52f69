/*
 * Merges one org.json object into another in place, one level deep; a null source leaves the
 * target unchanged.
 */
package jsonutil

import org.json.JSONObject

object JsonHelper {
    /** Copies every key of [source] into [target], replacing keys already there. */
    @JvmStatic
    fun merge(target: JSONObject, source: JSONObject?) {
        source?.keys()?.forEach { target.put(it, source.opt(it)) }
    }
}
