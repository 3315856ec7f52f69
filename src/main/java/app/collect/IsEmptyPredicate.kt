package app.collect

/**
 * A predicate that tests whether a map is empty.
 *
 * Shared through the singleton [INSTANCE].
 */
class IsEmptyPredicate : (MutableMap<Any?, Any?>) -> Boolean {
    /**
     * The predicate holds no state, so one shared instance is enough for every caller.
     */
    companion object {
        /**
         * The shared instance of [IsEmptyPredicate].
         */
        @JvmField
        val INSTANCE: IsEmptyPredicate = IsEmptyPredicate()
    }

    /**
     * Tests whether the given map is empty.
     *
     * @param map The map to check
     * @return `true` if the map is empty, `false` otherwise
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Boolean {
        // This is the same result as size == 0, for any map.
        return map.isEmpty()
    }
}
