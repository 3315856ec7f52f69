/*
 * Reports whether a given collection contains the held element, which may be null.
 */
package app.builder

public class ContainsElementFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.contains(element = element)
}
