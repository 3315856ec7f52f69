/*
 * Subclasses override the open hooks, which do nothing by default; the ChatConfig object in
 * pagePresenter routes the page's calls to them and drops null intents.
 */
package panel

import android.content.Context
import android.content.Intent
import android.view.View
import app.config.ChatConfig
import com.baidu.xiaoyan.teenage.core.base.ChatConfigListener

/**
 * A part of a teen-mode page over the page's [rootView]: the page (TeenageBaseActivity) reaches it
 * through [pagePresenter], which hands it the page's start, intents, resume and end. The first intent
 * comes with the start.
 */
abstract class BasePanel(private val context: Context, private val rootView: View) {

    open fun onStart() {}

    open fun onNewIntent(intent: Intent) {}

    open fun onResume() {}

    open fun onDestroy() {}

    /** The page's presenter for this panel. */
    val pagePresenter: ChatConfig = object : ChatConfig {
        override var listener: ChatConfigListener? = null

        // onStart runs before the first intent's onNewIntent, so a panel is set up before it
        // handles any intent.
        override fun start(intent: Intent?) {
            onStart()
            intent?.let { this@BasePanel.onNewIntent(it) }
        }

        override fun onNewIntent(intent: Intent?) {
            intent?.let { this@BasePanel.onNewIntent(it) }
        }

        // A pause reaches no hook, and listener is only held here, never called.
        override fun onPause() {}

        override fun onResume() = this@BasePanel.onResume()

        override fun destroy() = onDestroy()
    }
}
