/*
 * Stateless function object that returns a MutableListIterator's nextIndex; one shared instance.
 */
package app.collect

object NextIndexOp : (MutableListIterator<Any?>) -> Int {
  override fun invoke(iterator: MutableListIterator<Any?>) = iterator.nextIndex()
}
