/*
 * Stateless function object that reports a MutableListIterator's hasNext; one shared instance.
 */
package app.collect

object HasNextOp : (MutableListIterator<Any?>) -> Boolean {
  override fun invoke(iterator: MutableListIterator<Any?>) = iterator.hasNext()
}
