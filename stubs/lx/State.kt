/*
 * Stand-in for the host's component-framework store state (feed detail arch): a state that holds
 * the page's state objects, looked up by their class.
 */
package lx

interface State {
    fun <T> findState(clazz: Class<T>): T? = null
}
