/*
 * A singleton function that gives the element count of any collection passed in.
 */
package app.collect

internal object CollectionSize : (Collection<*>) -> Int {
  fun size(collection: Collection<*>): Int =
    collection.size

  override fun invoke(collection: Collection<*>): Int =
    size(collection)
}
