/*
 * The spinner and the error view are stacked full size in one frame, with the error view added
 * last so it draws on top. States switch by starting or stopping the spinner and by showing or
 * hiding the error view.
 */
package loadstate

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.CommonErrorView
import com.baidu.xiaoyan.widget.CommonLoadingView

/** [ChatSettings] over the app's loading spinner and error view. */
class ChatSettingsImpl(context: Context) : ChatSettings {
    private val loadingView = CommonLoadingView(context)
    private val errorView = CommonErrorView(context).apply { visibility = View.GONE }
    private val contentView = FrameLayout(context).apply {
        addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(errorView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun getContentView(): View = contentView

    override fun showLoading() {
        // Showing loading also hides a previous error, so a retry goes straight back to the
        // spinner.
        errorView.visibility = View.GONE
        loadingView.startLoading()
    }

    /**
     * HideLoading leaves the error view as it is.
     */
    override fun hideLoading() = loadingView.stopLoading()

    override fun showError(noNetwork: Boolean) {
        loadingView.stopLoading()
        errorView.setRetryText(contentView.resources.getString(
            if (noNetwork) R.string.profile_error_no_network else R.string.profile_error_retry
        ))
        errorView.visibility = View.VISIBLE
    }

    override fun setOnRetryListener(listener: () -> Unit) {
        errorView.onRetry = listener
    }
}
