/*
 * A stateless singleton function that empties whatever mutable collection it is given.
 */
package app.collect

internal object CollectionClear : (MutableCollection<*>) -> Unit {
  fun clear(collection: MutableCollection<*>) {
    collection.clear()
  }

  override fun invoke(collection: MutableCollection<*>): Unit =
    clear(collection)
}
