package app.collect

/**
 * A predicate that tests whether a map contains a specific value.
 *
 * @param Value The type of the value
 * @property value The value to check for (captured in closure)
 */
class ContainsValuePredicate<Value : Any?> constructor(private val value: Value) : (MutableMap<Any?, Any?>) -> Boolean {
    /**
     * Tests whether the given map contains the specified value.
     *
     * @param map The map to check
     * @return `true` if the map contains the value, `false` otherwise
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Boolean {
        // For hash-based maps this scans every entry; a null value matches entries that hold null.
        return map.containsValue(value)
    }
}
