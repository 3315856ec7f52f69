/*
 * Wraps a MutableListIterator add call, with the element captured at construction.
 */
package app.collect

class AddOp(val data: Any?) : (MutableListIterator<Any?>) -> Unit {
  override fun invoke(iterator: MutableListIterator<Any?>) {
    iterator.add(data)
  }
}
