package app.collect

/**
 * A function that takes the values of a map, passes them through
 * [WrapperFactory.wrapCollection] and wraps the result in a [WrappedCollection].
 *
 * @property wrapperFactory The factory used for the values collection
 */
class ValuesFunction constructor(
    private val wrapperFactory: WrapperFactory
) : (MutableMap<Any?, Any?>) -> WrappedCollection {
    /**
     * Builds a [WrappedCollection] from the values of the given map.
     *
     * @param map The map to get the values collection from
     * @return A [WrappedCollection] over the processed values
     */
    override fun invoke(map: MutableMap<Any?, Any?>): WrappedCollection {
        // Values may repeat across keys, so they form a collection rather than a set. The map's
        // view is passed on unchanged.
        return WrappedCollection(wrapperFactory.wrapCollection(map.values))
    }
}
