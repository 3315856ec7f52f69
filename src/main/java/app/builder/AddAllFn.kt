/*
 * Adds all held elements to a given collection, returning whether it changed.
 */
package app.builder

public class AddAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.addAll(elements = elements)
}
