/*
 * Delivers frame-rate results on the tracker's looper: message 1 submits the tracker's pending
 * observation, then calls its callback.
 */
package scroll

import android.os.Handler
import android.os.Looper
import android.os.Message
import fps.FpsResultModel

internal class CallbackHandler2(
    private val owner: ScrollTracker,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1 -> {
                owner.provider?.submit(owner.pending)
                // An obj that is not an FpsResultModel reaches the callback as null.
                owner.callback?.invoke(msg.obj as? FpsResultModel)
            }
        }
    }
}
