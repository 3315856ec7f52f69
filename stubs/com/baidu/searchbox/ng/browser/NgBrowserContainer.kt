/*
 * Stand-in for the host's web page container (com.baidu.searchbox.ng.browser), which the host hands to
 * the app through the browser container service. It shows a page in an NgWebView (Android's WebView)
 * under the page's loading/error overlay (loading the "url" its arguments name, if any), passes the
 * page's load events to the app's listener, and
 * routes the app's scheme links that the page opens ("<head>://<dispatcher>/<path>?...", by navigation
 * or through the "UnitedScheme" JavaScript object's dispatch(url)) to the dispatcher registered under
 * that name (or, when the page's container has none, the one in the host's scheme table), sending the
 * dispatcher's answer back to the page's callback. The app's chat page
 * ("/app/chat") has no script to run here: its stand-in (server.ChatWebPage) is shown instead of the
 * WebView, gets the messages sent to the page and sends its own through the same dispatchers. So is
 * the text chat background page's ("/app/bgsetting", server.TextBgWebPage), which also gets the
 * answers to its links. So is the group chat page's ("/app/group-chat", server.GroupChatWebPage), and
 * the app server's other pages' ("/app/...", server.AppWebPage), and the community detail page's
 * ("/app/community/detail", server.DetailWebPage), and the feedback service's pages' (server.FeedbackWebPage,
 * whose links open in the container). Its file inputs ask the hosting activity for the
 * files (request 1002, handed back through onChooseFileResult).
 * Every container has the app's page tools dispatcher ("utils", NewAppUtilsDispatcher) over itself.
 */
package com.baidu.searchbox.ng.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import browser.container.BrowserContainer
import browser.container.BrowserEventListener
import browser.container.GestureCallback
import browser.container.HostTagProvider
import browser.container.PageLoadListener
import browser.container.TouchEventListener
import app.newapp.utils.NewAppUtilsDispatcher
import browser.container.WebViewRenderListener
import com.baidu.browser.sailor.BdSailorWebChromeClientExt
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.searchbox.unitedscheme.SchemeConfig
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import loading.LoadingPage
import loading.LoadingPageEvents
import org.json.JSONObject
import server.AppWebPage
import server.ChatWebPage
import server.DetailWebPage
import server.FeedbackWebPage
import server.TextBgWebPage
import server.GroupChatWebPage

@SuppressLint("SetJavaScriptEnabled")
class NgBrowserContainer(
    private val context: Context,
    private var args: Bundle?,
    private val loadingPage: LoadingPage?,
    private val callbacks: BrowserEventListener?,
) : BrowserContainer {

    private val main = Handler(Looper.getMainLooper())
    private val webView = NgWebView(context)
    private val root = FrameLayout(context)
    private val dispatchers = HashMap<String, UnitedSchemeBaseDispatcher>()
    private val scripts = ArrayList<String>()
    private var historyEnabled = true
    private var loading = false
    private var ready = false
    private var gestureCallback: GestureCallback? = null
    private var touchListener: TouchEventListener? = null
    private var chromeClientExt: BdSailorWebChromeClientExt? = null
    private var renderListener: WebViewRenderListener? = null
    private var chatPage: ChatWebPage? = null
    private var chatPageUrl: String? = null
    private var bgPage: TextBgWebPage? = null
    private var groupPage: GroupChatWebPage? = null
    private var appPage: AppWebPage? = null
    private var detailPage: DetailWebPage? = null
    private var feedbackPage: FeedbackWebPage? = null
    private var pageLoadListener: PageLoadListener? = null
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    private val callbackHandler = object : CallbackHandler {
        override fun handleSchemeDispatchCallback(callback: String, params: String) {
            bgPage?.let {
                it.onCallback(callback, params)
                return
            }
            groupPage?.let {
                it.onCallback(callback, params)
                return
            }
            webView.evaluateJavascript("$callback($params)", null)
        }

        override fun getCurrentPageUrl(): String? = webView.url
    }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            gestureCallback?.onSingleTapUp(e)
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            gestureCallback?.onScroll(e1, e2, distanceX, distanceY)
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            gestureCallback?.onLongPress(e)
        }
    })

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(args?.getString("zoomswitch") == "1")
        webView.addJavascriptInterface(JsBridge(), "UnitedScheme")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleScheme(request.url.toString())

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleScheme(url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                setPageLoading(true)
                callbacks?.onUrlChanged(url)
                pageLoadListener?.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                ready = true
                scripts.forEach { webView.evaluateJavascript(it, null) }
                // A page that hides the loading view itself says so in "h5HandleHideLoading".
                if (args?.getBoolean("h5HandleHideLoading") != true) {
                    setPageLoading(false)
                }
                callbacks?.onPageLoaded(url)
                callbacks?.onTitleChanged(view.title)
                pageLoadListener?.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    loading = false
                    loadingPage?.showError()
                    callbacks?.onPageError(request.url.toString())
                    pageLoadListener?.onReceivedError(request.url.toString(), error.errorCode, error.description?.toString())
                }
            }
        }
        // A page's file input: the activity picks the files (request 1002) and hands them back
        // through onChooseFileResult.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                val activity = context as? Activity ?: return false
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = callback
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST)
                return true
            }
        }
        webView.setOnTouchListener { _, event ->
            gestures.onTouchEvent(event)
            touchListener?.onTouchEvent(event) ?: false
        }
        root.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        loadingPage?.let { page ->
            root.addView(page.getView(), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            page.setListener(object : LoadingPageEvents.Listener {
                override fun onRetry() {
                    reload()
                }
            })
        }
        // The host's page tools ("utils": loading states, sounds, pictures, storage...) for every page.
        registerDispatcher("utils", NewAppUtilsDispatcher().apply { setBrowserContainer(this@NgBrowserContainer) })
        args?.getString("url")?.takeIf { it.isNotEmpty() }?.let { loadUrl(it, null, false) }
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun dispatch(url: String) {
            main.post { handleScheme(url) }
        }
    }

    private fun setPageLoading(isLoading: Boolean) {
        loading = isLoading
        loadingPage?.setLoading(isLoading)
        callbacks?.onLoadingChanged(isLoading)
    }

    /** Routes one of the app's scheme links to its dispatcher; false for any other link. */
    private fun handleScheme(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != SchemeConfig.getSchemeHead()) {
            return false
        }
        callbacks?.onSchemeCall(url)
        val entity = UnitedSchemeEntity(uri, "inside")
        val name = entity.getPath(true)
        val dispatcher = dispatchers[name] ?: SchemeRouter.dispatcher(name)?.also { SchemeRouter.caller = callbackHandler } ?: return true
        dispatcher.invoke(context, entity, callbackHandler)
        return true
    }

    override fun getHostTag(): String = HostTagProvider.tagHolder.readHostTag(args)

    override fun msg2fe(method: String, payload: String?) {
        chatPage?.let {
            it.onNativeMessage(method, payload)
            return
        }
        groupPage?.let {
            it.onNativeMessage(method, payload)
            return
        }
        detailPage?.let {
            it.onNativeMessage(method, payload)
            return
        }
        val detail = if (payload == null) "null" else JSONObject.quote(payload)
        webView.evaluateJavascript(
            "window.dispatchEvent(new CustomEvent(${JSONObject.quote(method)}, {detail: $detail}))", null
        )
    }

    override fun getView(): ViewGroup = root

    override fun getContentView(): View = webView

    override fun setHistoryEnabled(enable: Boolean) {
        historyEnabled = enable
    }

    override fun loadUrl(url: String, headers: Map<String, String>?, sniffEnable: Boolean) {
        if (ChatWebPage.isChatPage(url)) {
            showChatPage(url)
            return
        }
        if (TextBgWebPage.isPage(url)) {
            showBgPage(url)
            return
        }
        if (GroupChatWebPage.isPage(url)) {
            showGroupPage(url)
            return
        }
        if (DetailWebPage.isPage(url)) {
            val page = DetailWebPage(context, url, ::toApp)
            showStandIn(url, detailPage?.view, page.view, page::start)
            detailPage = page
            return
        }
        if (FeedbackWebPage.isPage(url)) {
            val page = FeedbackWebPage(context, url) { loadUrl(it, null, false) }
            showStandIn(url, feedbackPage?.view, page.view, page::start)
            feedbackPage = page
            return
        }
        if (AppWebPage.isPage(url)) {
            val page = AppWebPage(context, url)
            showStandIn(url, appPage?.view, page.view) {}
            appPage = page
            return
        }
        setPageLoading(true)
        if (headers.isNullOrEmpty()) webView.loadUrl(url) else webView.loadUrl(url, headers)
    }

    /** Shows the chat page's stand-in over the WebView and lets it load like a page would. */
    private fun showChatPage(url: String) {
        chatPageUrl = url
        val page = ChatWebPage(context, ::toApp)
        showStandIn(url, chatPage?.view, page.view, page::start)
        chatPage = page
    }

    /**
     * Shows a page's stand-in [view] over the WebView in place of [old] and lets it load like a page
     * would: loading, then loaded, then [start].
     */
    private fun showStandIn(url: String, old: View?, view: View, start: () -> Unit) {
        old?.let { root.removeView(it) }
        root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setPageLoading(true)
        pageLoadListener?.onPageStarted(url)
        main.post {
            ready = true
            setPageLoading(false)
            callbacks?.onPageLoaded(url)
            pageLoadListener?.onPageFinished(url)
            start()
        }
    }

    /** The stand-in pages' links go to the app like a page's links. */
    private fun toApp(link: String) {
        main.post { handleScheme(link) }
    }

    /** Shows the group chat page's stand-in over the WebView and lets it load like a page would. */
    private fun showGroupPage(url: String) {
        val page = GroupChatWebPage(context, ::toApp)
        showStandIn(url, groupPage?.view, page.view, page::start)
        groupPage = page
    }

    fun groupPage(): GroupChatWebPage? = groupPage

    /** Shows the background page's stand-in over the WebView and lets it load like a page would. */
    private fun showBgPage(url: String) {
        val page = TextBgWebPage(context, ::toApp)
        showStandIn(url, bgPage?.view, page.view, page::start)
        bgPage = page
    }

    /** The chat page's stand-in while it is shown, else null. */
    fun chatPage(): ChatWebPage? = chatPage

    override fun canGoBack(): Boolean = historyEnabled && webView.canGoBack()

    override fun goBack() {
        if (canGoBack()) webView.goBack()
    }

    override fun reload() {
        chatPageUrl?.let {
            showChatPage(it)
            return
        }
        loadingPage?.hideError()
        setPageLoading(true)
        webView.reload()
    }

    override fun stopLoading() {
        webView.stopLoading()
        setPageLoading(false)
    }

    override fun registerDispatcher(scheme: String, dispatcher: UnitedSchemeBaseDispatcher) {
        dispatchers[scheme] = dispatcher
    }

    override fun getDispatcher(scheme: String): UnitedSchemeBaseDispatcher? = dispatchers[scheme]

    override fun onKeyCode(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    override fun setGestureListener(callback: GestureCallback?) {
        gestureCallback = callback
    }

    override fun setTouchListener(listener: TouchEventListener?) {
        touchListener = listener
    }

    override fun setPullToRefresh(enable: Boolean) {
        // the stand-in page has no pull-to-refresh
    }

    override fun getBrowserCallbacks(): BrowserEventListener? = callbacks

    override fun onActivityResult(requestCode: Int, data: Intent?) {
    }

    override fun handleActivityResult(requestCode: Int, data: Intent?) {
    }

    override fun setWebChromeClientExt(chromeExt: BdSailorWebChromeClientExt?) {
        chromeClientExt = chromeExt
    }

    override fun setRenderProcessListener(listener: WebViewRenderListener?) {
        renderListener = listener
    }

    /** Runs [script] in the page now and again after each page load. */
    override fun injectScript(script: String) {
        scripts.add(script)
        if (ready) webView.evaluateJavascript(script, null)
    }

    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(script, callback)
    }

    override fun selectElementById(id: String) {
        webView.evaluateJavascript("document.getElementById(${JSONObject.quote(id)}).scrollIntoView()", null)
    }

    override fun clearState() {
        webView.stopLoading()
        webView.clearHistory()
        webView.loadUrl("about:blank")
        ready = false
    }

    override fun restoreState(state: Bundle?) {
        if (state != null) webView.restoreState(state)
    }

    override fun setStyle(style: Int) {
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onDestroy() {
        dispatchers.clear()
        root.removeAllViews()
        webView.destroy()
    }

    override fun getLoadingPage(): LoadingPage? = loadingPage

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
    }

    override fun isPageLoading(): Boolean = loading

    override fun isReady(): Boolean = ready

    override fun updateParams(args: Bundle?) {
        this.args = args
        args?.getString("url")?.takeIf { it.isNotEmpty() }?.let { loadUrl(it, null, false) }
    }

    override fun onChooseFileResult(resultCode: Int, data: Intent?) {
        val picked = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        fileChooserCallback?.onReceiveValue(picked)
        fileChooserCallback = null
    }

    override fun setPageLoadListener(listener: PageLoadListener?) {
        pageLoadListener = listener
    }

    override fun updateTitle(title: String?) {
        callbacks?.onTitleChanged(title)
    }

    /** The detail page's stand-in while it is shown, else null. */
    fun detailPage(): DetailWebPage? = detailPage

    companion object {
        /** The request of the page's file chooser, whose result the activity hands to onChooseFileResult. */
        const val FILE_CHOOSER_REQUEST = 1002
    }
}
