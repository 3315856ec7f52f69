/*
 * Implements MutableListIterator for nullable elements by passing each call, with its arguments,
 * as a lambda to the base iterator's runStep. The lambda works on the iterator object runStep
 * supplies, and runStep's result is returned.
 */
package app.builder

import core.BuilderIterator
import core.BuilderState

// Each list-iterator operation is passed as a step to runStep of the base iterator
class ListBuilderIterator(stateHolder: BuilderState) : BuilderIterator(stateHolder), MutableListIterator<Any?> {
    override fun add(element: Any?) {
        runStep { it.add(element) }
    }

    override fun hasNext(): Boolean {
        return runStep { it.hasNext() }
    }

    override fun hasPrevious(): Boolean {
        return runStep { it.hasPrevious() }
    }

    /**
     * The element comes back unchanged and may be null, since elements are typed Any?.
     */
    override fun next(): Any? {
        return runStep { it.next() }
    }

    override fun nextIndex(): Int {
        return runStep { it.nextIndex() }
    }

    override fun previous(): Any? {
        return runStep { it.previous() }
    }

    override fun previousIndex(): Int {
        return runStep { it.previousIndex() }
    }

    /**
     * remove and set return Unit, so anything runStep yields here is dropped.
     */
    override fun remove() {
        runStep { it.remove() }
    }

    override fun set(element: Any?) {
        runStep { it.set(element) }
    }

}
