/*
 * Reports whether the passed collection holds every captured item, using that collection's own
 * containsAll.
 */
package app.collect

internal class CollectionContainsAll<E>(
  private val items: Collection<E>
) : (Collection<E>) -> Boolean {
  fun containsAll(collection: Collection<E>): Boolean =
    collection.containsAll(items)

  override fun invoke(collection: Collection<E>): Boolean =
    containsAll(collection)
}
