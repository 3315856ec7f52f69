/*
 * Stateless function object that calls remove on a MutableListIterator; one shared instance.
 */
package app.collect

object RemoveOp : (MutableListIterator<Any?>) -> Unit {
  override fun invoke(iterator: MutableListIterator<Any?>) {
    iterator.remove()
  }
}
