package app.collect

/**
 * A function that takes the key set of a map, passes it through
 * [WrapperFactory.wrapCollection] and wraps the result in a [WrappedSet].
 *
 * @property wrapperFactory The factory used for the key set
 */
class KeySetFunction constructor(
    private val wrapperFactory: WrapperFactory
) : (MutableMap<Any?, Any?>) -> WrappedSet {
    /**
     * Builds a [WrappedSet] from the key set of the given map.
     *
     * @param map The map to get the key set from
     * @return A [WrappedSet] over the processed key set
     */
    override fun invoke(map: MutableMap<Any?, Any?>): WrappedSet {
        // The key set is passed on exactly as the map returns it; for standard JDK maps that is a
        // view backed by the map.
        return WrappedSet(wrapperFactory.wrapCollection(map.keys))
    }
}
