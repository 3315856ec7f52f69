package app.collect

/**
 * A predicate that tests whether a map contains a specific key.
 *
 * @param Key The type of the key
 * @property key The key to check for (captured in closure)
 */
class ContainsKeyPredicate<Key : Any?> constructor(private val key: Key) : (MutableMap<Any?, Any?>) -> Boolean {
    /**
     * Tests whether the given map contains the specified key.
     *
     * @param map The map to check
     * @return `true` if the map contains the key, `false` otherwise
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Boolean {
        // containsKey still returns true for a key mapped to null, unlike a get that returns null.
        return map.containsKey(key)
    }
}
