package app.collect

/**
 * A predicate that tests whether a map equals another object.
 *
 * @param Other The type of the other object
 * @property other The other object to compare with (captured in closure)
 */
class MapEqualsPredicate<Other : Any?> constructor(private val other: Other) : (MutableMap<Any?, Any?>) -> Boolean {
    /**
     * Tests whether the given map equals the other object.
     *
     * @param map The map to compare
     * @return `true` if the map equals the other object, `false` otherwise
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Boolean {
        // Map equality compares entries regardless of map class or order; a null other gives
        // false.
        return map == other
    }
}
