/*
 * Turns tracking off and starts an observation whenever the list starts dragging or settling, and
 * turns tracking back on when it goes idle. Each observation result is posted as message 1 to the
 * tracker's handler, so it is delivered on that handler's looper.
 */
package scroll

import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import fps.StatParams

internal class ScrollCallback(private val owner: ScrollTracker,
    private val params: StatParams
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> owner.provider?.setTracking(true)

            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                owner.provider?.setTracking(false)
                // Each drag or settle overwrites pending, and the handler submits whatever pending
                // holds when a message arrives.
                owner.pending = owner.provider?.observe(params) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = it
                    owner.handler.sendMessage(message)
                }
            }
        }
    }
}
