/*
 * Stateless function object that advances a MutableListIterator through next and returns the
 * element.
 */
package app.collect

object NextOp : (MutableListIterator<Any?>) -> Any? {
  override fun invoke(iterator: MutableListIterator<Any?>) = iterator.next()
}
