package app.collect

/**
 * A function that returns the size of a map.
 *
 * Shared through the singleton [INSTANCE].
 */
class MapSizeFunction constructor() : (MutableMap<Any?, Any?>) -> Int {
    /**
     * The function holds no state, so one shared instance is enough for every caller.
     */
    companion object {
        /**
         * The shared instance of [MapSizeFunction].
         */
        @JvmField
        val INSTANCE: MapSizeFunction = MapSizeFunction()
    }

    /**
     * Returns the size of the given map.
     *
     * @param map The map to get the size of
     * @return The number of key-value mappings in the map
     */
    override fun invoke(map: MutableMap<Any?, Any?>): Int {
        // This is the number of entries, and it is zero for an empty map.
        return map.size
    }
}
