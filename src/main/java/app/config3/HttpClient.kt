/*
 * Runs blocking HttpURLConnection calls on a cached thread pool and hands each result back to the
 * main looper. post and the callback form of request wrap send or get in a worker lambda that
 * returns a status and body pair. enqueue runs that lambda, turns an IOException into -1 with its
 * message, and picks the success or failure callback on the main thread. The suspending request
 * wraps the callback form and also reads the errno of a 200 body.
 */
package app.config3

import android.os.Handler
import android.os.Looper
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Posts requests to the app's server off the main thread and answers on the main thread: [success] with
 * the body of an HTTP 200 answer, [failure] with the HTTP status (or -1 when the server could not be
 * reached) and the body or error message.
 */
object HttpClient {
    /**
     * A cached pool starts a thread for each concurrent call and reuses idle ones, so requests do
     * not wait behind each other.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * The handler is lazy, so it is first made on the worker thread that finishes the first
     * request; a main-looper handler can be built on any thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(
        url: String,
        params: Map<String, Any?>,
        type: HttpPostBodyType = HttpPostBodyType.FORM,
        success: ((String?) -> Unit)? = null,
        failure: ((Int, String?) -> Unit)? = null,
        headers: Map<String, String> = emptyMap(),
    ) {
        enqueue({ send(url, params, type, headers) }, success, failure)
    }

    /** Gets [url] with [params] as its query string; answers like [post]. */
    @JvmStatic
    fun request(
        url: String,
        params: Map<String, Any?>,
        success: ((String?) -> Unit)? = null,
        failure: ((Int, String?) -> Unit)? = null,
    ) {
        enqueue({ get(url, params) }, success, failure)
    }

    /**
     * Gets [url] with [params] and suspends until the answer: a success for an HTTP 200 answer with
     * errno 0, else a failure with the server's errno and errmsg (or the HTTP status and body).
     */
    suspend fun request(url: String, params: Map<String, Any?>): ResponseResult =
        suspendCancellableCoroutine { continuation ->
            request(url, params, success = { body ->
                val json = body?.let { runCatching { JSONObject(it) }.getOrNull() }
                val errno = json?.optInt("errno") ?: 0
                continuation.resume(
                    if (errno == 0) ResponseResult.success(body)
                    else ResponseResult.failure(errno, json?.optString("errmsg"))
                )
            }, failure = { code, message ->
                continuation.resume(ResponseResult.failure(code, message))
            })
        }

    private fun get(url: String, params: Map<String, Any?>): Pair<Int, String?> {
        val query = formEncode(params)
        // For example, /list with b=2 becomes /list?b=2, and /list?a=1 becomes /list?a=1&b=2.
        // Empty params leave the url unchanged.
        val full = if (query.isEmpty()) url else url + (if (url.contains("?")) "&" else "?") + query
        // A malformed url throws MalformedURLException, which is an IOException, so the caller
        // gets -1.
        val connection = URL(full).openConnection() as HttpURLConnection
        try {
            // A connect timeout of 10 s and a read timeout of 15 s. A timeout throws
            // SocketTimeoutException, which also reaches the caller as -1.
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            return answer(connection)
        } finally {
            connection.disconnect()
        }
    }

    private fun send(url: String, params: Map<String, Any?>, type: HttpPostBodyType, headers: Map<String, String>): Pair<Int, String?> {
        val body = when (type) {
            HttpPostBodyType.JSON -> JSONObject(params).toString()
            HttpPostBodyType.FORM -> formEncode(params)
        }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.requestMethod = "POST"
            // doOutput must be set before outputStream is fetched, or the connection refuses to
            // write a body.
            connection.doOutput = true
            connection.setRequestProperty(
                "Content-Type",
                if (type == HttpPostBodyType.JSON) "application/json; charset=utf-8" else "application/x-www-form-urlencoded",
            )
            // Caller headers are set after Content-Type, so a Content-Type among them replaces the
            // default.
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            return answer(connection)
        } finally {
            connection.disconnect()
        }
    }

    /** Runs [call] off the main thread; answers on the main thread: [success] for HTTP 200, else [failure]. */
    private fun enqueue(call: () -> Pair<Int, String?>, success: ((String?) -> Unit)?, failure: ((Int, String?) -> Unit)?) {
        executor.execute {
            // An IOException, such as a refused connection or a timeout, becomes status -1 with
            // the exception's message as the body.
            val answer = try {
                call()
            } catch (e: IOException) {
                -1 to e.message
            }
            mainHandler.post {
                // Only 200 counts as success; a 204 or a redirect status goes to failure together
                // with its body.
                if (answer.first == HttpURLConnection.HTTP_OK) {
                    success?.invoke(answer.second)
                } else {
                    failure?.invoke(answer.first, answer.second)
                }
            }
        }
    }

    /**
     * Only values are URL-encoded, as UTF-8, and a null value becomes empty. For example, q="a b"
     * and n=null give q=a+b&n=.
     */
    private fun formEncode(params: Map<String, Any?>): String = params.entries.joinToString("&") {
        it.key + "=" + URLEncoder.encode(it.value?.toString().orEmpty(), "UTF-8")
    }

    /** The HTTP status and the body (or error body). */
    private fun answer(connection: HttpURLConnection): Pair<Int, String?> {
        // Reading responseCode performs the request if it has not run yet, and throws IOException
        // when no response arrives.
        val status = connection.responseCode
        // Statuses of 400 and above are read from errorStream, which may be null when the server
        // sent no error body; the body is then null.
        val stream = if (status < 400) connection.inputStream else connection.errorStream
        return status to stream?.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
