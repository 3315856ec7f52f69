/*
 * Wraps org.json values in a small node hierarchy. JsonObject and JsonArray keep the raw org.json
 * container and wrap each child on access through JsonUtils.wrap, while JsonValue holds a leaf.
 * Wrapping happens on every get, so nodes are views over the same raw data.
 */
package json

import org.json.JSONArray
import org.json.JSONObject

/**
 * One node of a parsed JSON tree: an object, an array or a plain value (string, number, boolean).
 */
abstract class JsonNode

/**
 * Defaults to a new empty JSONObject; toString gives the raw object's JSON text.
 */
class JsonObject(val raw: JSONObject = JSONObject()) : JsonNode() {
    /** The node under [key], or null when the key is absent or JSON null. */
    operator fun get(key: String): JsonNode? = JsonUtils.wrap(raw.opt(key))

    override fun toString(): String = raw.toString()
}

class JsonArray(val raw: JSONArray = JSONArray()) : JsonNode(), Iterable<JsonNode> {
    fun size(): Int = raw.length()

    /** The node at [index], or null when out of range or JSON null. */
    operator fun get(index: Int): JsonNode? = JsonUtils.wrap(raw.opt(index))

    /**
     * Null when the entry is absent, JSON null, an array or a plain value.
     */
    fun optJsonObject(index: Int): JsonObject? = get(index) as? JsonObject

    /** Iterates the non-null entries in order. */
    override fun iterator(): Iterator<JsonNode> = (0 until size()).mapNotNull { get(it) }.iterator()

    override fun toString(): String = raw.toString()
}

/** A string, number or boolean. */
class JsonValue(val value: Any) : JsonNode() {
    /**
     * toString gives the plain value, so a string comes out without JSON quotes.
     */
    override fun toString(): String = value.toString()
}
