/*
 * Runs the sign-in check off the main thread. request builds a query from the account's uk and
 * bduss and sends a GET to the server host's auth path. parse turns the reply into a UserAuthModel
 * or an ApiEmptyResult, and the matching callback is posted to the main thread. Every failure
 * arrives through onFailure.
 */
package bridge

import app.api.ApiEmptyResult
import app.config.ServerHostConfig
import app.login.auth.LoginHelper
import app.model.UserAuthModel
import com.baidu.android.util.concurrent.UiThreadUtils
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Asks the app's server whether the signed-in account may use the app. The answer comes back on the
 * main thread: the server's auth model, or the error that stopped the request.
 */
interface ChatBridge {
    /** The chat screen answers whether its chat is in text mode (true) or voice mode. */
    fun isTextMode(): Boolean

    /** The sign-in check of the app's server, which the login flow calls as ChatBridge.request. */
    companion object {
    const val AUTH_PATH = "/api/xiaoyan/user/auth"

    /**
     * One daemon worker runs the requests one at a time, in call order, and does not keep the
     * process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "chat-bridge").apply { isDaemon = true } }

    fun request(onSuccess: (UserAuthModel) -> Unit, onFailure: (ApiEmptyResult) -> Unit) {
        // With no account manager or no account, uk and bduss are sent empty instead of the
        // request being skipped.
        val account = LoginHelper.getAccountManager()?.boxAccount
        val query = "uk=" + URLEncoder.encode(account?.uk.orEmpty(), "UTF-8") +
            "&bduss=" + URLEncoder.encode(account?.bduss.orEmpty(), "UTF-8")
        executor.execute {
            val result: Any = try {
                val connection = URL(ServerHostConfig.getServerHost() + AUTH_PATH + "?" + query)
                    .openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                try {
                    val status = connection.responseCode
                    // Statuses of 400 and up carry their body in errorStream. A missing stream
                    // reads as an empty body, which parse turns into a failure.
                    val body = (if (status < 400) connection.inputStream else connection.errorStream)
                        ?.bufferedReader()?.use { it.readText() }.orEmpty()
                    parse(status, body)
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any exception, including a timeout or bad host, becomes a failure with code -1.
                ApiEmptyResult(-1, e.message)
            }
            UiThreadUtils.runOnUiThread(Runnable {
                if (result is UserAuthModel) onSuccess(result) else onFailure(result as ApiEmptyResult)
            })
        }
    }

    /**
     * Success needs HTTP 200, errno 0 and a data object. For example, status 200 with errno 5
     * fails with code 5, status 500 with errno 0 fails with 500, and a missing errno gives -1.
     */
    private fun parse(status: Int, body: String): Any {
        // A body that is not a JSON object, including an empty body, fails with the HTTP status as
        // its code.
        val json = runCatching { JSONObject(body) }.getOrNull()
            ?: return ApiEmptyResult(status, "bad response")
        val errno = json.optInt("errno", -1)
        val data = json.optJSONObject("data")
        if (status != HttpURLConnection.HTTP_OK || errno != 0 || data == null) {
            return ApiEmptyResult(if (errno != 0) errno else status, json.optString("errmsg"))
        }
        return UserAuthModel(data.optInt("status"), data.optInt("type"), data.optString("watermark"))
    }

    /**
     * Ten seconds, applied separately to connecting and to reading.
     */
    private const val TIMEOUT_MS = 10_000
}
}
