/*
 * Removes from the passed mutable collection every element that is also in the captured items,
 * reporting whether it changed.
 */
package app.collect

internal class CollectionRemoveAll<E>(
  private val items: Collection<E>
) : (MutableCollection<E>) -> Boolean {
  fun removeAll(collection: MutableCollection<E>): Boolean =
    collection.removeAll(items)

  override fun invoke(collection: MutableCollection<E>): Boolean =
    removeAll(collection)
}
