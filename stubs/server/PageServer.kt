/*
 * Part of the stand-in web pages (ChatWebPage, GroupChatWebPage, TextBgWebPage, FeedbackWebPage): their
 * calls to the page's own server, the stand-in app server, and the chat pages' actions to the app.
 */
package server

import android.net.Uri
import android.os.Handler
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

private val NETWORK = Executors.newSingleThreadExecutor { r -> Thread(r, "web-page").apply { isDaemon = true } }

/** Posts [body] to the page's own server (at [base]); [onData] gets the answer's data through [main]. */
internal fun requestPageServer(main: Handler, path: String, body: JSONObject, base: String = AppServer.get().url(), onData: (JSONObject) -> Unit) {
    NETWORK.execute {
        val data = runCatching {
            val connection = URL(base + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                if (answer.optInt("errno", -1) == 0) answer.optJSONObject("data") else null
            } finally {
                connection.disconnect()
            }
        }.getOrNull()
        if (data != null) main.post { onData(data) }
    }
}

/** The namespace of the chat pages' actions. */
internal const val NS = "com.wantalk.xiaoyan"

/** Hands the chat page's [action] with its [params] to the app ("xiaoyan://chat"). */
internal fun sendChatAction(toNative: (String) -> Unit, action: String, params: JSONObject) {
    val message = JSONObject().put("action", action).put("params", params.toString())
    toNative("xiaoyan://chat?params=" + Uri.encode(message.toString()))
}
