/*
 * Declares the single callback, onShown, that a group member implements; nothing in it tracks
 * readiness.
 */
package intimacy

/**
 * One member of a group that becomes shown together: it is told once every member of its group is
 * ready.
 */
interface ChatBridge {
    fun onShown()
}
