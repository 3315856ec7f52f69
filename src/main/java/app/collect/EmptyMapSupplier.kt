package app.collect

/**
 * A function that creates a new empty mutable map.
 *
 * Shared through the singleton [INSTANCE].
 */
class EmptyMapSupplier : () -> Map<Any?, Any?> {
    companion object {
        /**
         * The shared instance of [EmptyMapSupplier].
         */
        @JvmField
        val INSTANCE: EmptyMapSupplier = EmptyMapSupplier()
    }

    /**
     * Creates and returns a new empty mutable map.
     *
     * @return A new [LinkedHashMap] instance
     */
    override fun invoke(): Map<Any?, Any?> {
        // LinkedHashMap keeps insertion order, and each call returns a fresh map, so callers never
        // share state.
        return LinkedHashMap<Any?, Any?>()
    }
}
