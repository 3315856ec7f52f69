package app.builder

/**
 * Removes every occurrence of each listed value, and returns false when elements is empty.
 */
public class RemoveAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) ->
        Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean =
        p1.removeAll(elements = elements)
}
