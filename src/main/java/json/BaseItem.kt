/*
 * Subclasses supply parse and toMap. The base class turns text into a JsonNode through JsonUtils,
 * and a map back into JSON text.
 */
package json

/**
 * A model read from a JSON tree with [parse] and written back with [toMap].
 */
abstract class BaseItem {
    abstract fun parse(json: JsonNode)

    abstract fun toMap(): Map<String, Any>

    /** Parses [text]; malformed text leaves the model as it was. */
    fun fromJsonStr(text: String?) {
        // Blank text is treated like malformed text, and parse is skipped.
        JsonUtils.parse(text)?.let { parse(it) }
    }

    fun toJsonString(): String = JsonUtils.toJSONObject(toMap()).toString()
}
