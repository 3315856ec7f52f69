package app.collect

/**
 * A function that puts a key-value pair into a map.
 *
 * @param Key The type of keys in the map
 * @param Value The type of values in the map
 * @property key The key to put (captured in closure)
 * @property value The value to put (captured in closure)
 */
class MapPutFunction<Key : Any?, Value : Any?> constructor(
    private val key: Key,
    private val value: Value
) : (MutableMap<Any?, Any?>) -> Value {
    /**
     * Puts the key-value pair into the given map and returns the previous value.
     *
     * @param map The map to put the value into
     * @return The previous value associated with the key, or `null` if there was no previous value
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Value {
        // put returns the previous value, and the cast is unchecked. Null means the key was absent
        // or held null.
        return map.put(key, value) as Value
    }
}
