/*
 * Stateless function object that steps a MutableListIterator back through previous and returns the
 * element.
 */
package app.collect

object PreviousOp : (MutableListIterator<Any?>) -> Any? {
  override fun invoke(iterator: MutableListIterator<Any?>) = iterator.previous()
}
