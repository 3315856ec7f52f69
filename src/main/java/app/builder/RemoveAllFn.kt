/*
 * Removes every held element from a given collection, returning whether it changed.
 */
package app.builder

public class RemoveAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) ->
        Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.removeAll(elements = elements)
}
