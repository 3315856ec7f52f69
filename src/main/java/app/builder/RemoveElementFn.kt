package app.builder

/**
 * Removes at most one matching instance, and returns false when none is present.
 */
public class RemoveElementFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(p1: MutableCollection<Any?>): Boolean =
        p1.remove(element = element)
}
