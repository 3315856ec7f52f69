/*
 * A volatile flag that starts false. It is read publicly and written through the internal
 * setActive, which ProcessStateTracker's two calls use.
 */
package appstate

/** Whether the app's process is in front (one of its activities started). */
object ProcessState {
    @Volatile
    private var active = false

    @JvmStatic
    fun isActive(): Boolean = active

    internal fun setActive(active: Boolean) {
        this.active = active
    }
}

/** Follows the app's moves to the front and to the back. */
object ProcessStateTracker {
    @JvmStatic
    fun onForeground() = ProcessState.setActive(true)

    @JvmStatic
    fun onBackground() = ProcessState.setActive(false)
}
