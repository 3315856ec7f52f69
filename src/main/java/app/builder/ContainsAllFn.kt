/*
 * Reports whether a given collection contains every element of the held collection.
 */
package app.builder

public class ContainsAllFn(public val elements: Collection<Any?>) : (MutableCollection<Any?>) ->
        Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean =
        collection.containsAll(elements = elements)
}
