/*
 * Keeps only the elements of the passed mutable collection that also appear in the captured items,
 * reporting whether it changed.
 */
package app.collect

internal class CollectionRetainAll<E>(
  private val items: Collection<E>
) : (MutableCollection<E>) -> Boolean {
  fun retainAll(collection: MutableCollection<E>): Boolean =
    collection.retainAll(items)

  override fun invoke(collection: MutableCollection<E>): Boolean =
    retainAll(collection)
}
