/*
 * Stateless function object that returns a MutableListIterator's previousIndex; one shared
 * instance.
 */
package app.collect

object PreviousIndexOp : (MutableListIterator<Any?>) -> Int {
  override fun invoke(iterator: MutableListIterator<Any?>) = iterator.previousIndex()
}
