package app.builder

/**
 * Returns false when the collection rejects the element, such as a set already holding it.
 */
public class AddElementFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean =
        p1.add(element = element)
}
