/*
 * Adapts the browser container's listener interface with no-op defaults, so subclasses override
 * only the callbacks they use. The page-loaded callback is the one exception: it is rerouted to
 * the overridable onPageFinished, which subclasses implement instead.
 */
package container

import browser.container.BrowserEventListener

/**
 * A page container listener that ignores every event; subclasses override what they need.
 * onPageFinished is called when a page has loaded.
 */
open class PageListener : BrowserEventListener {

    open fun onPageFinished(url: String?) {
    }

    /**
     * The only non-empty callback; an override of this that skips super means onPageFinished never
     * runs.
     */
    override fun onPageLoaded(loadedUrl: String?) {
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
