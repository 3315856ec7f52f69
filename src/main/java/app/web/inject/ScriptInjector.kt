/*
 * Prefixes the given text with "javascript:", registers it on the web view through
 * addDocumentStartJavaScript for the origin pattern "*", and keeps the returned handler so remove
 * can undo it.
 */
package app.web.inject

import com.baidu.browser.sailor.BdSailorWebView
import com.baidu.webkit.sdk.WebScriptHandler

class ScriptInjector(
    toInjectParams: String,
    private val webView: BdSailorWebView
) {
    private val script = "javascript:$toInjectParams"
    private var origins = arrayOf("*")
    private var handler: WebScriptHandler? = null

    fun inject(isH5: Boolean) {
        // H5 pages skip registration, and handler keeps whatever it held before.
        if (isH5) {
            return
        }

        handler = webView.addDocumentStartJavaScript(script, origins)

    }

    fun remove() {
        // Does nothing while no handler has been stored.
        handler?.remove()
    }
}
