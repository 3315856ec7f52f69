/*
 * Stateless singleton reporting whether the given collection holds no elements.
 */
package app.builder

public object IsEmptyFn : (MutableCollection<Any?>) -> Boolean {
    public override fun invoke(collection: MutableCollection<Any?>): Boolean = collection.isEmpty()
}
