/*
 * Wraps a MutableListIterator set call, with the replacement element captured at construction.
 */
package app.collect

class SetOp(val data: Any?) : (MutableListIterator<Any?>) -> Unit {
  override fun invoke(iterator: MutableListIterator<Any?>) {
    iterator.set(data)
  }
}
