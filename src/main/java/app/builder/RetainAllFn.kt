/*
 * Keeps only elements also in the held collection, returning whether the given collection changed.
 */
package app.builder

public class RetainAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) ->
        Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.retainAll(elements = elements)
}
