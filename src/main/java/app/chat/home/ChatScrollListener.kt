/*
 * Notifies the host's view model each time the chat list comes to rest, ignoring the dragging and
 * settling states.
 */
package app.chat.home

import androidx.recyclerview.widget.RecyclerView

class ChatScrollListener(
    private val host: ChatFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            host.getViewModel().onScrollIdle()
        }
    }
}
