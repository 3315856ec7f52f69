package app.collect

/**
 * A function that gets a value from a map by key.
 *
 * @param Key The type of keys in the map
 * @param Value The type of values in the map
 * @property key The key to look up (captured in closure)
 */
class MapGetFunction<Key : Any?, Value : Any?> constructor(private val key: Key) : (MutableMap<Any?, Any?>) -> Value {
    /**
     * Gets the value associated with the key from the given map.
     *
     * @param map The map to get the value from
     * @return The value associated with the key, or `null` if the key is not present
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Value {
        // The cast is unchecked, so a wrong type fails at the caller. Null means absent or mapped
        // to null.
        return map[key] as Value
    }
}
