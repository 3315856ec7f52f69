package app.collect

/**
 * A function that returns the hash code of a map.
 *
 * Shared through the singleton [INSTANCE].
 */
class MapHashCodeFunction : (MutableMap<Any?, Any?>) -> Int {
    /**
     * The function holds no state, so one shared instance is enough for every caller.
     */
    companion object {
        /**
         * The shared instance of [MapHashCodeFunction].
         */
        @JvmField
        val INSTANCE: MapHashCodeFunction = MapHashCodeFunction()
    }

    /**
     * Returns the hash code of the given map.
     *
     * @param map The map to get the hash code of
     * @return The hash code of the map
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Int {
        // This is the sum of entry hashes (key hash xor value hash), so {1=1} gives 1 xor 1 = 0.
        return map.hashCode()
    }
}
