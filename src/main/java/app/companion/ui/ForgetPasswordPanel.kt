/*
 * Shows a web page in a panel through a BrowserContainer that is created lazily and then shared by
 * every lifecycle callback. onStart refreshes it, and onResume and onDestroy forward to it.
 */
package app.companion.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import browser.container.BrowserContainer
import kotlin.Lazy
import panel.BasePanel
import com.baidu.xiaoyan.R

class ForgetPasswordPanel(internal val context: Context, private val rootView: View) : BasePanel(context, rootView) {

    /**
     * Any callback, onDestroy included, creates the container if it does not exist yet.
     */
    private val presenter: Lazy<BrowserContainer> = lazy(PresenterInitializer(this@ForgetPasswordPanel))

    override fun onStart() {
        super.onStart()
        presenter.value.refresh()
    }

    override fun onResume() {
        super.onResume()
        presenter.value.onResume()
    }

    /**
     * Every new intent attaches the container view if it has no parent yet and loads the page again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadForgetPasswordPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.value.onDestroy()
    }

    private fun loadForgetPasswordPage() {
        val target = rootView.findViewById<ViewGroup>(R.id.forget_pwd_panel)
        val containerView = presenter.value.getView()
        // The parent check avoids adding the view twice, which Android rejects. If
        // forget_pwd_panel is missing, the view stays unattached but the URL still loads.
        if (containerView.parent == null) target?.addView(containerView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        presenter.value.loadUrl("https://companion.example/app/youngsters-forgetpwd")
    }
}
