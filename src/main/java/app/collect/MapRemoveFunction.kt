package app.collect

/**
 * A function that removes a key from a map.
 *
 * @param Key The type of keys in the map
 * @param Value The type of values in the map
 * @property key The key to remove (captured in closure)
 */
class MapRemoveFunction<Key : Any?, Value : Any?> constructor(private val key: Key) :
    (MutableMap<Any?, Any?>) -> Value {
    /**
     * Removes the key from the given map and returns the previous value.
     *
     * @param map The map to remove the value from
     * @return The previous value associated with the key, or `null` if the key was not present
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Value {
        // The cast is unchecked. Null means the key was absent or mapped to null, so the two cases
        // look the same.
        return map.remove(key) as Value
    }
}
