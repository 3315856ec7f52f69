/*
 * Stand-in for the feedback service's web pages on the host the app names ("https://feedback.example"):
 * its entry page ("/bailing/getEntryPath/<entry id>?appvn=...", which the Me tab's Feedback row opens)
 * and its report page ("/ufosdk/report/<app id>/<product id>?appvn=...&resource_id=...", which the role
 * card's report opens). No page script runs here, so the host container (NgBrowserContainer) shows this
 * plain view instead of its WebView. The entry page asks the service which report page the entry leads
 * to and opens it; the report page takes the user's text and sends it to the service with the page's
 * appvn and resource_id, then thanks the user. The service's calls go to [address] (FeedbackEndpoints
 * there), which the start command and the tests' application point at the stand-in server.
 */
package server

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject

class FeedbackWebPage(context: Context, url: String, private val open: (String) -> Unit) {

    private val main = Handler(Looper.getMainLooper())
    private val uri = Uri.parse(url)
    private val appvn = uri.getQueryParameter("appvn").orEmpty()
    private val status = TextView(context)

    private val textBox = EditText(context).apply { hint = "Describe the problem" }
    private val sendButton = Button(context).apply {
        text = "Submit"
        setOnClickListener { submit() }
    }

    private val entry = uri.path.orEmpty().startsWith(ENTRY)

    /** The report page: its form, then what the service answered. */
    val view: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        if (!entry) {
            addView(textBox)
            addView(sendButton)
        }
        addView(status)
    }

    /** The page has loaded: the entry page opens the report page its entry leads to. */
    fun start() {
        if (entry) {
            requestPageServer(main, "/bailing/entry", JSONObject().put("entryId", uri.lastPathSegment), address) { data ->
                open(uri.buildUpon().path(data.optString("reportPath")).clearQuery().appendQueryParameter("appvn", appvn).toString())
            }
        }
    }

    private fun submit() {
        val report = JSONObject().put("reportPath", uri.path).put("appvn", appvn)
            .put("resource_id", uri.getQueryParameter("resource_id").orEmpty()).put("content", textBox.text.toString())
        requestPageServer(main, "/ufosdk/submit", report, address) {
            textBox.visibility = View.GONE
            sendButton.visibility = View.GONE
            status.text = "Thank you for your feedback"
        }
    }

    companion object {
        private const val HOST = "https://feedback.example"
        private const val ENTRY = "/bailing/getEntryPath/"
        private const val REPORT = "/ufosdk/report/"

        /** Where the feedback service is served: its own host unless pointed at this machine. */
        @JvmStatic
        var address = HOST

        /** Whether [url] is one of the feedback service's pages. */
        @JvmStatic
        fun isPage(url: String?): Boolean = url != null && (url.startsWith(HOST + ENTRY) || url.startsWith(HOST + REPORT))
    }
}
