/*
 * Holds the share state and pushes each change synchronously to onStateChanged after storing it,
 * so the listener already sees currentState() equal to the new state.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import state.ShareState

/**
 * The long-image share of a chat: [startRequest] asks for an image of [type] (with [ext]) once at a time;
 * each change of state goes to [onStateChanged].
 */
class ShareViewModel : ViewModel() {
    var type: String? = null
    var ext: String? = null
    var onStateChanged: ((ShareState) -> Unit)? = null
    private var state: ShareState = ShareState.Idle

    fun currentState(): ShareState = state

    fun isRequesting(): Boolean = state is ShareState.Requesting

    fun startRequest() {
        // Only a Requesting state blocks. From Idle, Released or any other state a new request
        // starts, using type and ext as they are set at that moment.
        if (isRequesting()) return
        setState(ShareState.Requesting(type, ext))
    }

    fun release() {
        setState(ShareState.Released)
    }

    private fun setState(next: ShareState) {
        state = next
        onStateChanged?.invoke(next)
    }
}
