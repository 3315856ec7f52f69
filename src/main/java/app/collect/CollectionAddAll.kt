/*
 * Adds every item of the held collection to the passed-in one, and invoke simply delegates to
 * addAll.
 */
package app.collect

internal class CollectionAddAll<E>(
  private val items: Collection<E>
) : (MutableCollection<E>) -> Boolean {
  fun addAll(collection: MutableCollection<E>): Boolean =
    collection.addAll(items)

  override fun invoke(collection: MutableCollection<E>): Boolean =
    addAll(collection)
}
