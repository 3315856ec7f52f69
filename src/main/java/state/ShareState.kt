/*
 * Idle and Released are singletons, while each request is a new Requesting object carrying its own
 * type and ext.
 */
package state

/** Where the long-image share of a chat stands: nothing asked, asked (of [type], with [ext]), or released. */
sealed class ShareState {
    object Idle : ShareState()

    class Requesting(val type: String?, val ext: String?) : ShareState()

    object Released : ShareState()
}
