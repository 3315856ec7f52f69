/*
 * Opens a web page inside a container that comes from the service registry, below a top bar with a
 * title and a back button. onCreate reads the "params" bundle, sets up the bar and then adds the
 * container's view to the layout's frame. Lifecycle calls and back presses go to the container
 * while it exists. onDestroy destroys the container and clears it, so anything called later falls
 * through to the base activity.
 */
package com.baidu.newapp.browser.landing

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browserstatus.BrowserStatusController
import com.baidu.newapp.R
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.pyramid.runtime.service.ServiceManager
import container.PageListener

/**
 * The app's web page, opened by the "newbrowse/open" link (app/browser/scheme/NewBrowseDispatcher) with
 * the link's "params" bundle: the page ("url", which the container loads), its "title" (the page's own
 * title when the link names none) and whether the top bar is hidden ("isHideTopBar"). The page runs in
 * the host's web container under the container's loading and error view.
 */
open class BrowserActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy. Subclasses see the same instance.
     */
    protected var container: BrowserContainer? = null

    /**
     * With no "params" extra, an empty bundle is used instead. The title is then empty and the top
     * bar stays shown.
     */
    private val params by lazy { intent.getBundleExtra("params") ?: Bundle() }

    private val titleView by lazy { findViewById<TextView>(R.id.newapp_browser_title) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before any findViewById, including the lazy titleView's first use on the
        // next lines.
        setContentView(R.layout.newapp_browser_activity)
        // Captured once here. The page-title listener below compares against this value, not
        // against the view's current text.
        val title = params.getString("title").orEmpty()
        titleView.text = title
        // A missing key reads as false, so the top bar stays shown.
        if (params.getBoolean("isHideTopBar")) {
            findViewById<View>(R.id.newapp_browser_top_bar).visibility = View.GONE
        }
        findViewById<View>(R.id.newapp_browser_back).setOnClickListener { onBackPressed() }
        // The factory comes from the service registry, so the activity needs no concrete container
        // type.
        val factory = ServiceManager.getService<BrowserContainerFactory>(BrowserContainerFactory.SERVICE_REFERENCE)
        // The full params bundle is passed on, and the container reads the url and any other keys
        // from it.
        val page = factory.createBrowserContainer(this, params, BrowserStatusController(this), object : PageListener() {
            override fun onTitleChanged(docTitle: String?) {
                // The link's title stays; a page opened without one shows its own.
                if (title.isEmpty() && !docTitle.isNullOrEmpty()) titleView.text = docTitle
            }
        })
        container = page
        findViewById<FrameLayout>(R.id.newapp_browser_container).addView(
            page.getView(),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /** Back goes back in the page's history first, then closes the page. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val page = container
        // While the page has history, each back press goes back one page, and only then does the
        // activity close.
        if (page != null && page.canGoBack()) {
            page.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        container?.onResume()
    }

    override fun onPause() {
        // The container pauses before the activity's own pause.
        container?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The container is destroyed first, and the field is then cleared, so onBackPressed and
        // the other lifecycle calls skip it afterwards.
        container?.onDestroy()
        container = null
        super.onDestroy()
    }
}
