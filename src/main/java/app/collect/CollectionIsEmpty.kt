/*
 * A singleton function that reports whether the given collection has no elements.
 */
package app.collect

internal object CollectionIsEmpty : (Collection<*>) -> Boolean {
  fun isEmpty(collection: Collection<*>): Boolean =
    collection.isEmpty()

  override fun invoke(collection: Collection<*>): Boolean =
    isEmpty(collection)
}
