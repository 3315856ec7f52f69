/*
 * Removes one occurrence of the held element from a given collection, returning whether it
 * changed.
 */
package app.builder

public class RemoveElementFn(public val element: Any?) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.remove(element = element)
}
