package browserstatus

import com.baidu.xiaoyan.home.view.browser.BrowserStatusView

// Creates the status view lazily and wires its retry callback to the controller.
internal class StatusViewFactory(private val controller: BrowserStatusController) : () -> BrowserStatusView {
    override fun invoke(): BrowserStatusView {
        val view = BrowserStatusView(controller.context)
        // Wired before any listener may exist; the listener is only looked up when retry fires.
        view.setErrorRetryCallback(RetryLambda(controller))
        return view
    }
}
