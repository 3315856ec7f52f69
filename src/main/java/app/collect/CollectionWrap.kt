/*
 * Gets the collection's iterator, hands it to source.wrap, and puts that result in a new
 * IteratorWrapper.
 */
package app.collect

internal class CollectionWrap<E>(
  private val source: ListenerCollection
) : (Collection<E>) -> IteratorWrapper<E> {
  fun wrap(collection: Collection<E>): IteratorWrapper<E> =
    IteratorWrapper(
      source.wrap(collection.iterator())
    )

  override fun invoke(collection: Collection<E>): IteratorWrapper<E> =
    wrap(collection)
}
