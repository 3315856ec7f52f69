/*
 * Wraps an insertion-ordered map, so fields come out in the order they were put. Putting a key
 * again replaces its value but keeps its first position.
 */
package json

/**
 * Collects the fields of a model for [BaseItem.toMap]. A null value leaves its key out.
 */
class JsonBuilder {
    private val map = LinkedHashMap<String, Any>()

    fun put(key: String, value: Any?) {
        if (value != null) map[key] = value
    }

    fun build(): Map<String, Any> = map
}
