/*
 * Two layers of forgiving JSON reading share this object: helpers over plain org.json objects, and
 * getters over the JsonNode tree used by BaseItem models. Text is parsed once into nodes through
 * wrap. Getters cast to JsonObject or JsonArray and fall back to a default on any mismatch.
 * toJSONObject and toJsonValue turn models, maps and lists back into org.json for output. The
 * extension functions at the end forward to the same getters for a receiver that may be null.
 */
package json

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Reads JSON that may be missing or malformed: plain org.json objects, and values out of a [JsonNode] tree. Every getter takes a node that may be null or of the wrong
 * kind and then gives the default (empty string, 0, null), so models parse partial data without
 * checks.
 */
object JsonUtils {

    /** Null when [text] is not a JSON object. */
    @JvmStatic
    fun parseObject(text: String): JSONObject? = runCatching { JSONObject(text) }.getOrNull()

    /** 0 when [json] is null or has no number under [key]. */
    @JvmStatic
    fun optInt(json: JSONObject?, key: String): Int = json?.optInt(key) ?: 0

    /** Parses a JSON object or array; null for blank or malformed text. */
    @JvmStatic
    fun parse(text: String?): JsonNode? {
        if (text.isNullOrBlank()) return null
        // nextValue accepts any top-level JSON value, so text such as 42 becomes a JsonValue
        // rather than null. A parse exception is caught and gives null.
        return runCatching { wrap(JSONTokener(text).nextValue()) }.getOrNull()
    }

    /**
     * Maps and iterables are converted at once into new org.json containers through toJSONObject
     * and toJsonValue.
     */
    @JvmStatic
    fun wrap(value: Any?): JsonNode? = when (value) {
        // wrap(null) and wrap(JSONObject.NULL) both give null, which is why absent keys and JSON
        // nulls look the same to callers.
        null, JSONObject.NULL -> null
        is JsonNode -> value
        is JSONObject -> JsonObject(value)
        is JSONArray -> JsonArray(value)
        is Map<*, *> -> JsonObject(toJSONObject(value))
        is Iterable<*> -> JsonArray(JSONArray().apply { value.forEach { put(toJsonValue(it)) } })
        else -> JsonValue(value)
    }

    private fun child(node: JsonNode?, key: String): JsonNode? = (node as? JsonObject)?.get(key)

    @JvmStatic
    @JvmOverloads
    fun getString(node: JsonNode?, key: String, default: String = ""): String {
        // Anything that is not an object, including null, returns the default.
        val obj = (node as? JsonObject)?.raw ?: return default
        // Handles absent keys and JSON null before optString, so both give the default.
        if (!obj.has(key) || obj.isNull(key)) return default
        // Other values are turned into text, so a number 5 reads as "5".
        return obj.optString(key, default)
    }

    /**
     * org.json's optInt truncates doubles, so 3.9 gives 3; a value that cannot be read as a number
     * gives the default.
     */
    @JvmStatic
    @JvmOverloads
    fun getInt(node: JsonNode?, key: String, default: Int = 0): Int =
        (node as? JsonObject)?.raw?.optInt(key, default) ?: default

    @JvmStatic
    @JvmOverloads
    fun getLong(node: JsonNode?, key: String, default: Long = 0L): Long =
        (node as? JsonObject)?.raw?.optLong(key, default) ?: default

    /** The group chat's name for [getJsonObject]. */
    @JvmStatic
    fun getObject(node: JsonNode?, key: String): JsonObject? = getJsonObject(node, key)

    @JvmStatic
    fun getJsonObject(node: JsonNode?, key: String): JsonObject? = child(node, key) as? JsonObject

    @JvmStatic
    fun getArray(node: JsonNode?, key: String): JsonArray? = child(node, key) as? JsonArray

    /**
     * Each element becomes its toString, so strings come back unquoted and objects as their JSON
     * text. The iterator skips null entries.
     */
    @JvmStatic
    fun getStringList(node: JsonNode?, key: String): List<String>? =
        getArray(node, key)?.map { it.toString() }

    /** Builds one item with [factory] for each object in the array under [key]. */
    @JvmStatic
    fun <T : BaseItem> parseList(node: JsonNode?, key: String, factory: () -> T): List<T>? =
        getArray(node, key)?.filterIsInstance<JsonObject>()?.map { factory().also { item -> item.parse(it) } }

    /** Builds a map with [block]; keys given a null value are left out. */
    @JvmStatic
    fun buildJsonObject(block: JsonBuilder.() -> Unit): Map<String, Any> = JsonBuilder().apply(block).build()

    /** Writes a map from [BaseItem.toMap] (with nested items and lists) as a JSON object. */
    @JvmStatic
    fun toJSONObject(map: Map<*, *>): JSONObject {
        // Keys are turned into text with toString, so two keys with the same text leave only the
        // later value.
        val obj = JSONObject()
        map.forEach { (k, v) -> obj.put(k.toString(), toJsonValue(v)) }
        return obj
    }

    /**
     * Recurses through nested models, maps and lists. Null becomes JSONObject.NULL, so the key
     * stays present with a JSON null; JsonBuilder maps never get here with nulls, because it drops
     * them.
     */
    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is BaseItem -> toJSONObject(value.toMap())
        is JsonObject -> value.raw
        is JsonArray -> value.raw
        is JsonValue -> value.value
        is Map<*, *> -> toJSONObject(value)
        is Iterable<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
        else -> value
    }
}

/**
 * These extensions accept a null receiver and give the getters' defaults: optString on null is ""
 * and optInt is 0.
 */
fun JsonNode?.optString(key: String): String = JsonUtils.getString(this, key)

fun JsonNode?.optInt(key: String): Int = JsonUtils.getInt(this, key)

fun JsonNode?.optJsonObject(key: String): JsonObject? = JsonUtils.getJsonObject(this, key)

fun JsonNode?.optJsonArray(key: String): JsonArray? = JsonUtils.getArray(this, key)

/**
 * Returns a child of any kind, unlike optJsonObject and optJsonArray, which filter by kind.
 */
fun JsonNode?.optJsonNode(key: String): JsonNode? = (this as? JsonObject)?.get(key)

fun JsonNode?.optLong(key: String): Long = JsonUtils.getLong(this, key)

/**
 * Same as optLong and optString, but with the caller's default.
 */
fun JsonNode?.getLong(key: String, default: Long): Long = JsonUtils.getLong(this, key, default)

fun JsonNode?.getString(key: String, default: String): String = JsonUtils.getString(this, key, default)
