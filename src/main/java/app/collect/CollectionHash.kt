/*
 * A singleton function that returns the passed collection's own hashCode, without computing
 * anything itself.
 */
package app.collect

internal object CollectionHash : (Collection<*>) -> Int {
  fun hash(collection: Collection<*>): Int =
    collection.hashCode()

  override fun invoke(collection: Collection<*>): Int =
    hash(collection)
}
