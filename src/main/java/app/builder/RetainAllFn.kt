package app.builder

/**
 * An empty elements collection removes everything, and the result is true if anything was removed.
 */
public class RetainAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) ->
        Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean =
        p1.retainAll(elements = elements)
}
