/*
 * Implements MutableListIterator by building one of this package's operation objects for each call
 * and passing it to the inherited c, with the StateHolder given to StateIteratorBase. The add and
 * set calls build a new operation to carry their element, and the other calls reuse singletons.
 */
package app.collect

import app.state.StateHolder
import app.state.StateIteratorBase

class StateListIterator(
    stateHolder: StateHolder
) : StateIteratorBase(stateHolder), MutableListIterator<Any?> {
  override fun add(element: Any?) {
    c(AddOp(element))
  }

  /**
   * If c returns anything other than a Boolean, this cast throws ClassCastException.
   */
  override fun hasNext(): Boolean = c(HasNextOp) as Boolean

  override fun hasPrevious(): Boolean = c(HasPreviousOp) as Boolean

  override fun next(): Any? = c(NextOp)

  override fun nextIndex(): Int = c(NextIndexOp) as Int

  override fun previous(): Any? = c(PreviousOp)

  override fun previousIndex(): Int = c(PreviousIndexOp) as Int

  override fun remove() {
    c(RemoveOp)
  }

  override fun set(element: Any?) {
    c(SetOp(element))
  }
}
