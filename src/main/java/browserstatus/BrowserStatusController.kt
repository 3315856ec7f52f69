/*
 * Adapts a lazily built BrowserStatusView to the LoadingPage interface, showing and hiding its
 * loading and error states. StatusViewFactory creates the view on first access and hooks its retry
 * action to this controller. RetryLambda reads the listener field at retry time, so a listener set
 * after the view exists still receives retries. Loading is shown at once, but hiding it is posted
 * with a delay on the main thread.
 */
package browserstatus

import android.content.Context
import android.view.View
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.home.view.browser.BrowserStatusView
import loading.LoadingPage
import loading.LoadingPageEvents

class BrowserStatusController(val context: Context) : LoadingPage {
    /**
     * Lazy, so the view, which needs the context, is only built when first accessed.
     */
    private val statusView = lazy(StatusViewFactory(this))
    private val hideRunnable: Runnable = HideRunnable(this)
    @JvmField
    var listener: LoadingPageEvents.Listener? = null

    fun getStatusView(): BrowserStatusView = statusView.value
    /**
     * Both state queries return false while the view is GONE, whatever the view itself reports.
     */
    override fun isErrorShowing(): Boolean = getStatusView().visibility == View.VISIBLE && getStatusView().isErrorShowing()
    override fun isLoading(): Boolean = getStatusView().visibility == View.VISIBLE && getStatusView().isLoading()

    override fun getView(): View = getStatusView()
    override fun hide() {
        getStatusView().visibility = View.GONE
    }
    override fun hideError() = getStatusView().hideError()
    override fun hideLoading() = getStatusView().hideLoading()
    /**
     * Progress and callback are ignored by this implementation.
     */
    override fun setProgress(progress: Int) {}
    override fun setCallback(callback: LoadingPageEvents.Callback?) {}
    override fun setListener(listener: LoadingPageEvents.Listener?) {
        this.listener = listener
    }
    override fun setLoading(show: Boolean) {
        // Showing is immediate; hiding posts hideRunnable to the main handler to run after 850 ms.
        if (show) getStatusView().showLoading() else
            UiThreadUtils.getMainHandler().postDelayed(hideRunnable, 850L)
    }
    override fun showError() = getStatusView().showError()

    companion object {
        internal fun resetStatus(self: BrowserStatusController) = self.getStatusView().showLoading()
        internal fun resetStatusStatic(self: BrowserStatusController) {
            resetStatus(self)
        }
    }
}
