package app.collect

/**
 * A function that puts all entries from a source map into a target map.
 *
 * @param source The source map containing entries to put (captured in closure)
 */
class PutAllAction constructor(private val source: Map<Any?, Any?>) :
    (MutableMap<Any?, Any?>) -> Unit {
    /**
     * Puts all entries from the source map into the target map.
     *
     * @param map The map to put entries into
     */
    override fun invoke(map: MutableMap<Any?, Any?>) {
        // Source values overwrite existing keys. The source is read when this runs, not when it is
        // built.
        map.putAll(source)
    }
}
