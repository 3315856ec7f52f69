/*
 * Stand-in for the app server's community detail page ("/app/community/detail?content_id=..."), which
 * the app opens in its detail page (BrowserDetailActivity). No page script runs here, so the host
 * container (NgBrowserContainer) shows this plain view instead of its WebView: the page asks its server
 * for the content (CommunityEndpoints), shows its title and text, and tells the app that its data is
 * ready ("xiaoyan://newbrowse/dataReady", the content, its comment topic, character and counts) and that
 * it has loaded ("newbrowse/pageLoaded": the page hides the loading itself). The
 * messages the app sends the page (its handlers' calls) are shown and kept, one line each.
 */
package server

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject

class DetailWebPage(context: Context, private val url: String, private val toNative: (String) -> Unit) {

    private val main = Handler(Looper.getMainLooper())
    private val title = TextView(context)
    private val text = TextView(context)
    private val received = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val messages = mutableListOf<Pair<String, String?>>()

    val view: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        addView(title)
        addView(text)
        addView(received)
    }

    /** The page has loaded: it reads its content and hands the app its data. */
    fun start() {
        val contentId = Uri.parse(url).getQueryParameter("content_id").orEmpty()
        requestPageServer(main, "/api/community/detail", JSONObject().put("content_id", contentId)) { data ->
            title.text = data.optString("title")
            text.text = data.optString("text")
            toNative("xiaoyan://newbrowse/dataReady?params=" + Uri.encode(data.toString()))
            toNative("xiaoyan://newbrowse/pageLoaded")
        }
    }

    /** A call of one of the page's handlers by the app. */
    fun onNativeMessage(method: String, payload: String?) {
        messages.add(method to payload)
        received.addView(TextView(view.context).apply { text = "$method ${payload.orEmpty()}" })
    }

    /** The handler calls the page got, in order: (handler, data). */
    fun messages(): List<Pair<String, String?>> = messages.toList()

    companion object {
        @JvmStatic
        fun isPage(url: String?): Boolean = url != null && Uri.parse(url).path == "/app/community/detail"
    }
}
