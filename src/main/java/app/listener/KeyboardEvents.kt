/*
 * Listeners can only be added; the contract offers no way to remove one.
 */
package app.listener

/** A page's keyboard changes: each listener gets (status, keyboard height), status 1 = shown. */
interface KeyboardEvents {
    fun addKeyboardListener(listener: (Int, Int) -> Unit)
}
