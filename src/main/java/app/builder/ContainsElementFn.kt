package app.builder

/**
 * Membership uses equals, and a null element is a valid query.
 */
public class ContainsElementFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean =
        p1.contains(element = element)
}
