/*
 * Stateless singleton that empties whatever mutable collection it is given.
 */
package app.builder

public object ClearFn : (MutableCollection<Any?>) -> Unit {
    public override fun invoke(collection: MutableCollection<Any?>): Unit = collection.clear()
}
