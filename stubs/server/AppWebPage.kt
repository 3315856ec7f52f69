/*
 * Stand-in for the app's other web pages that its server serves under "/app/" (the official community
 * "/app/feedback", the privacy and usage rules, ...), which the app opens in its web page
 * (BrowserActivity). No page script runs here, so the host container (NgBrowserContainer) shows this
 * plain view instead of its WebView: the page's address on the app's server.
 */
package server

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView

class AppWebPage(context: Context, url: String) {

    val view: View = TextView(context).apply {
        text = Uri.parse(url).path
        setPadding(32, 32, 32, 32)
    }

    companion object {
        /** Whether [url] is one of the app server's pages (the chat pages have their own stand-ins). */
        @JvmStatic
        fun isPage(url: String?): Boolean = url != null && Uri.parse(url).path?.startsWith("/app/") == true
    }
}
