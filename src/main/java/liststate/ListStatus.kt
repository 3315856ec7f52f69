/*
 * These are plain Int constants compared by value against the list state's status; no code is 1,
 * so the codes are not contiguous.
 */
package liststate

/**
 * The statuses of a flow list ([app.state.FlowListState.commonState]).
 */
object ListStatus {
    const val FIRST_SETUP = 0
    /** The first page is loading. */
    const val LOADING = 2
    /** Items are showing. */
    const val LOADED = 3
    const val NO_NETWORK = 4
    const val EMPTY = 5
    const val ERROR = 6
    /** The next page is loading. */
    const val LOAD_MORE = 7
    /** The first page loads again after a login change. */
    const val RELOAD_LOGIN = 8
    /** The first page loads again after a retry. */
    const val RELOAD = 9
}
