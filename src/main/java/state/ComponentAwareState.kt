/*
 * Stores one state per class name and returns it by the class that is asked for.
 */
package state

import lx.State

/**
 * The publisher page's state: its state objects, each kept under its class name.
 */
class ComponentAwareState(private val states: MutableMap<String, Any>) : State {

    fun put(state: Any) {
        // getOrPut keeps the first state of each class; a later state of the same class is
        // ignored.
        states.getOrPut(state.javaClass.name) { state }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> findState(clazz: Class<T>): T? = states[clazz.name] as T?
}
