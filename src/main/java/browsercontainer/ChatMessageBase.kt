package browsercontainer

import browser.container.BrowserEventListener

/**
 * The chat page's host container events as the group chat page hears them: the page loaded
 * ([onPageFinished]) and, with it, the chat page's content is up ([onH5LoadSuccess]; whether the
 * page has more to show). Every other event is ignored.
 */
open class ChatMessageBase : BrowserEventListener {
    open fun onH5LoadSuccess(hasMoreParsed: Boolean) {}

    open fun onPageFinished(url: String?) {}

    override fun onPageLoaded(loadedUrl: String?) {
        onH5LoadSuccess(false)
        onPageFinished(loadedUrl)
    }

    override fun onStatEvent(eventId: String?, durationMs: Int?, payload: String?) {}
    override fun onLogEvent(event: String?, priority: Int?, payload: String?) {}
    override fun onPageError(errorUrl: String?) {}
    override fun onProgressChanged(pct: Int) {}
    override fun onTitleChanged(docTitle: String?) {}
    override fun onNightModeChanged(enabled: Boolean) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onDataReceived(payload: Any?) {}
    override fun onShareRequest(mediaUrl: String?) {}
    override fun onBackPressed() {}
    override fun onUrlChanged(pageUrl: String?) {}
    override fun onSchemeCall(schemeUrl: String?) {}
}
