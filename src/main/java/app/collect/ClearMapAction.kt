package app.collect

/**
 * A function that clears all entries from a map.
 *
 * Shared through the singleton [INSTANCE].
 */
class ClearMapAction : (MutableMap<Any?, Any?>) -> Unit {
    /**
     * The action holds no state, so one shared instance is enough for every caller.
     */
    companion object {
        /**
         * The shared instance of [ClearMapAction].
         */
        @JvmField
        val INSTANCE: ClearMapAction = ClearMapAction()
    }

    /**
     * Clears all entries from the given map.
     *
     * @param map The map to clear
     */
    override fun invoke(map: MutableMap<Any?, Any?>) {
        // This empties the caller's map in place; no copy is made here.
        map.clear()
    }
}
