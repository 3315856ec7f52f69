/*
 * Implements StatusPresenter on top of a CommonStatusView that it creates and returns as its view.
 * Retry taps on the view's error state go to whichever StatusCallback was last set. Loading
 * changes either dismiss the view or schedule a delayed dismissal on the main handler. Network
 * checks pick one of two error layouts depending on the context type, and release also cancels any
 * pending dismissal.
 */
package app.status

import android.content.Context
import android.view.View
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.xiaoyan.widget.CommonStatusView
import ec.StatusPresenter
import ec.StatusPresenter.StatusCallback
import hu.AppContextHolder

open class CommonStatusPresenter(
    private val context: Context,
    errorCallback: CommonStatusView.ErrorCallback? = null
) : StatusPresenter {
    private var callback: StatusCallback? = null
    private val statusView: CommonStatusView = CommonStatusView(context).apply {
        // The callback is read at tap time, so one set later via setCallback still gets retries,
        // and nothing runs while it is null.
        setErrorCallback { this@CommonStatusPresenter.callback?.onRetry() }
    }
    /**
     * This is kept as a single instance so that release can remove it from the main handler.
     */
    private val hideTask: Runnable = Runnable { statusView.dismiss() }

    override fun getView(): View {
        return statusView
    }

    override fun setLoading(loading: Boolean) {
        // Both branches dismiss the view: true does it at once, and false posts hideTask to run
        // 850 ms later.
        if (loading) {
            statusView.dismiss()
        } else {
            UiThreadUtils.getMainHandler().postDelayed(hideTask, 850L)
        }
    }

    override fun updateNetworkState() {
        // The error shows only when there is no connection, and InputModeBridge contexts get the
        // input-mode error layout.
        if (context is InputModeBridge) {
            statusView.showInputModeError(!NetWorkUtils.isConnected(AppContextHolder.getAppContext()))
        } else {
            statusView.showError(!NetWorkUtils.isConnected(AppContextHolder.getAppContext()))
        }
    }

    override fun isEmptyShown(): Boolean {
        // This is true only while the view is visible, so after hide sets it to GONE both state
        // checks return false.
        return statusView.visibility == View.VISIBLE &&
                statusView.isEmptyState()
    }

    override fun isErrorShown(): Boolean {
        return statusView.visibility == View.VISIBLE &&
                statusView.isErrorState()
    }

    override fun onStateChanged(state: Int) {
        // Nothing to update on state changes.
    }

    override fun reset() {
        statusView.reset()
    }

    override fun release() {
        statusView.release()
        // This drops a pending delayed dismissal so that it cannot run after release.
        UiThreadUtils.getMainHandler().removeCallbacks(hideTask)
    }

    override fun hide() {
        statusView.visibility = View.GONE
    }

    override fun setCallback(cb: StatusCallback?) {
        this.callback = cb
    }
}
