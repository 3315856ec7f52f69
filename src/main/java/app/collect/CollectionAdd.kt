/*
 * Adds the held element to any mutable collection passed in, returning whether that collection
 * changed.
 */
package app.collect

internal class CollectionAdd<E>(
  private val element: E
) : (MutableCollection<E>) -> Boolean {
  fun add(collection: MutableCollection<E>): Boolean =
    collection.add(element)

  override fun invoke(collection: MutableCollection<E>): Boolean =
    add(collection)
}
