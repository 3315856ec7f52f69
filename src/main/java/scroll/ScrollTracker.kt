/*
 * Links a RecyclerView scroll listener, a lazily built provider and a main-looper handler through
 * shared fields. The listener stores observations in pending, and the handler submits them and
 * invokes callback.
 */
package scroll

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.config2.ServiceRegistry
import app.guide2.GuideOptions
import fps.FpsResultModel
import fps.StatParams

class ScrollTracker constructor(config: GuideOptions, statParams: StatParams) : app.guide2.ScrollTracker {

    companion object

    internal var pending: Any? = null
    internal var callback: ((FpsResultModel?) -> Unit)? = null
    /**
     * Built from config on first access, so a release() before any scroll still creates the
     * provider.
     */
    internal val provider by lazy { ServiceRegistry.INSTANCE.getImpl().createSettings(config) }
    internal val handler = CallbackHandler2(this, Looper.getMainLooper())

    private val scrollListener: RecyclerView.OnScrollListener = ScrollCallback(this, statParams)

    override fun getScrollListener(): RecyclerView.OnScrollListener = scrollListener

    override fun setScrollCallback(callback: ((FpsResultModel?) -> Unit)?) {
        this.callback = callback
    }

    override fun release() {
        // Dropping queued message 1 keeps callback from running after release.
        handler.removeMessages(1)
        provider?.release()
    }
}
