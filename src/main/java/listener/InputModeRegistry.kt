/*
 * Keeps keyboard listeners in the order they were added and calls each with the flow and current
 * values.
 */
package listener

import app.listener.KeyboardEvents

/**
 * The publisher page's keyboard listeners; the page tells it each keyboard change.
 */
class InputModeRegistry : KeyboardEvents {
    private val listeners = mutableListOf<(Int, Int) -> Unit>()

    override fun addKeyboardListener(listener: (Int, Int) -> Unit) {
        listeners += listener
    }

    fun notifyChange(flow: Int, current: Int) {
        // Iterates over a copy, so a listener may add listeners during the call without an error.
        // Listeners added then are first called on the next change.
        listeners.toList().forEach { it(flow, current) }
    }

    fun removeAll() {
        listeners.clear()
    }
}
