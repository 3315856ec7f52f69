/*
 * Turns PageListener's page-loaded event into onH5LoadSuccess(false) and then lets PageListener
 * handle it as usual. The subclass hook runs first, and hasMoreParsed is always false on this
 * path.
 */
package browsercontainer

import container.PageListener

/**
 * The chat page's host container events as the group chat page hears them: the page loaded
 * ([onPageFinished]) and, with it, the chat page's content is up ([onH5LoadSuccess]; whether the
 * page has more to show). Every other event is ignored.
 */
open class ChatMessageBase : PageListener() {
    open fun onH5LoadSuccess(hasMoreParsed: Boolean) {}

    override fun onPageLoaded(loadedUrl: String?) {
        onH5LoadSuccess(false)
        super.onPageLoaded(loadedUrl)
    }
}
