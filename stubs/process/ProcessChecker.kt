/*
 * Stand-in for the host's switch of the main process's statistics start: always on.
 */
package process

object ProcessChecker {
    @JvmStatic
    fun isEnabled(): Boolean = true
}
