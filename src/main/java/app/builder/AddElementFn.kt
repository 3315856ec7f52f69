/*
 * Adds the held element to a given collection, returning whether it changed.
 */
package app.builder

public class AddElementFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.add(element = element)
}
