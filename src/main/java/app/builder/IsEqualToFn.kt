/*
 * Compares the collection itself, not its contents, with the held value via equals.
 */
package app.builder

public class IsEqualToFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection == element
}
