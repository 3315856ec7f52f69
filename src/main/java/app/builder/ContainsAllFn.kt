package app.builder

/**
 * An empty elements collection always yields true.
 */
public class ContainsAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) ->
        Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean =
        p1.containsAll(elements = elements)
}
