/*
 * Stateless function object that reports a MutableListIterator's hasPrevious; one shared instance.
 */
package app.collect

object HasPreviousOp : (MutableListIterator<Any?>) -> Boolean {
  override fun invoke(iterator: MutableListIterator<Any?>) = iterator.hasPrevious()
}
