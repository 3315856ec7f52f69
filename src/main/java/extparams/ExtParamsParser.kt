/*
 * Turns a link's "ext" JSON object into a map of its entries.
 */
package extparams

import org.json.JSONObject

/**
 * Reads the "ext" a page link carries (a JSON object) into the statistics parameters it adds.
 */
object ExtParamsParser {
    /** The object's entries in order; throws on text that is not a JSON object. */
    fun parse(ext: String): Map<String, Any?> {
        val json = JSONObject(ext)
        // For example, {"a":1,"b":"x"} gives a=1 and b="x"; the map keeps the order in which
        // keys() yields them.
        return json.keys().asSequence().associateWith { json.opt(it) }
    }
}
