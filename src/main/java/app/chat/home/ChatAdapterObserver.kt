package app.chat.home

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.panel2.PanelFactory

class ChatAdapterObserver(
    private val host: ChatFragment
) : RecyclerView.AdapterDataObserver() {

    /**
     * Each data change queues its own handler, so several changes before idle prepare panels
     * several times.
     */
    override fun onChanged() {
        super.onChanged()
        // Runs once the main thread is idle; returning false removes the handler.
        Looper.myQueue().addIdleHandler { host.clearCache() }
    }

    companion object {

        fun ChatFragment.clearCache(): Boolean {
            PanelFactory.getInstance().prepare(context)
            return false
        }
    }
}
