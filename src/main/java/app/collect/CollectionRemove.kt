/*
 * Removes one instance of the captured element from the passed collection, returning whether it
 * was present.
 */
package app.collect

internal class CollectionRemove<E>(
  private val element: E
) : (MutableCollection<E>) -> Boolean {
  fun remove(collection: MutableCollection<E>): Boolean =
    collection.remove(element)

  override fun invoke(collection: MutableCollection<E>): Boolean =
    remove(collection)
}
