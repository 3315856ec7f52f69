/*
 * Tests whether a given collection holds the captured element, and invoking it calls contains.
 */
package app.collect

internal class CollectionContains<E>(
  private val element: E
) : (Collection<E>) -> Boolean {
  fun contains(collection: Collection<E>): Boolean =
    collection.contains(element)

  override fun invoke(collection: Collection<E>): Boolean =
    contains(collection)
}
