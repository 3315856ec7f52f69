/*
 * Stateless singleton returning the given collection's current element count.
 */
package app.builder

public object SizeFn : (MutableCollection<Any?>) -> Int {
    public override fun invoke(collection: MutableCollection<Any?>): Int = collection.size
}
