/*
 * Checks the given collection for equality with the captured value, using the collection's own
 * equals.
 */
package app.collect

internal class CollectionMatches(
  private val other: Any?
) : (Collection<*>) -> Boolean {
  fun matches(collection: Collection<*>): Boolean =
    collection == other

  override fun invoke(collection: Collection<*>): Boolean =
    matches(collection)
}
