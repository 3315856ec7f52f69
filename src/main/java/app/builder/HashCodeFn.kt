/*
 * Stateless singleton returning the given collection's own hash code.
 */
package app.builder

public object HashCodeFn : (MutableCollection<Any?>) -> Int {
    public override fun invoke(collection: MutableCollection<Any?>): Int = collection.hashCode()
}
