/*
 * Fetches a page model over HTTP, or from an in-memory copy of the last successful answer. load
 * runs AsyncRequestCoroutine in its own scope. fetchRemote does the blocking request on a shared
 * daemon pool and hands the body to the response, error or failure handler, each built with this
 * loader and the suspended continuation. Every 200 body is kept under its request key, and
 * fetchCached replays it without the network. complete is the guarded way to resume a
 * continuation.
 */
package app.net.api

import android.content.Context
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import model.ConfigModel
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.coroutines.resume

/**
 * Loads one page model from the app's server. The answer `{errno, data}` is read into the model
 * that [parser] builds (see [JsonResponseHandler]).
 */
class ModelLoader(private val parser: () -> Any?) : Loader {

    /**
     * This Deferred is cancelled and cleared by reset.
     */
    @Volatile
    var pendingRequest: Deferred<LoadResult>? = null

    /**
     * coroutineScope returns only after all work started in it finishes, and cancelling the caller
     * cancels that work.
     */
    override suspend fun load(context: Context, request: ConfigRequest): LoadResult =
        coroutineScope { AsyncRequestCoroutine(this@ModelLoader, context, request).invoke(this) }

    fun reset() {
        pendingRequest?.cancel()
        pendingRequest = null
    }

    suspend fun fetchRemote(request: ConfigRequest): LoadResult = suspendCancellableCoroutine { continuation ->
        val onResponse = JsonResponseHandler(this, continuation)
        val onError = ErrorCallback(this, continuation)
        val onFailure = FailureCallback(this, continuation)
        executor.execute {
            try {
                val (status, body) = send(request)
                if (status == HttpURLConnection.HTTP_OK) {
                    // Only 200 bodies are stored, and each one replaces any older body under the
                    // same key.
                    responses[cacheKey(request)] = body
                    onResponse(body)
                } else {
                    onError(status, body)
                }
            } catch (e: IOException) {
                // Connection errors and timeouts arrive as IOException and are reported with code
                // -1 and the exception's message.
                onFailure(-1, e.message)
            }
        }
    }

    /** The last answer kept for the same request; none kept is a failure. */
    suspend fun fetchCached(request: ConfigRequest): LoadResult = suspendCancellableCoroutine { continuation ->
        val body = responses[cacheKey(request)]
        if (body != null) {
            JsonResponseHandlerAlt(this, continuation)(body)
        } else {
            FailureCallback(this, continuation)(-1, "no cached response")
        }
    }

    fun complete(continuation: CancellableContinuation<LoadResult>, result: LoadResult) {
        // After a resume or a cancellation the continuation is no longer active, so a late or
        // second result is dropped instead of throwing.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    fun bubbleStateProvider(): StateProvider = StateProvider()

    /**
     * parser is called on every parse; a result that is not a ConfigModel gives null.
     */
    inner class StateProvider {
        /** Reads [data] into a new model from the parser; null when the parser builds no model. */
        fun parse(data: JSONObject): Any? = (parser() as? ConfigModel)?.fromJson(data)
    }

    companion object {
        private val executor = Executors.newCachedThreadPool { Thread(it, "model-loader").apply { isDaemon = true } }
        private val responses = ConcurrentHashMap<String, String>()

        /**
         * Example: host "api", path "/a" and params {"x":1} give `api/a {"x":1}`; without params
         * the key ends in " null".
         */
        private fun cacheKey(request: ConfigRequest): String =
            request.host + request.path + " " + request.params?.toJson()

        /** Sends [request]; returns the HTTP status and the body. */
        private fun send(request: ConfigRequest): Pair<Int, String> {
            val params = request.params?.toJson() ?: JSONObject()
            var url = request.host + request.path
            // For any method other than 1 the params become the query with URL-encoded values, so
            // {q:"a b"} gives "?q=a+b".
            if (request.method != 1 && params.length() > 0) {
                url += "?" + params.keys().asSequence().joinToString("&") {
                    it + "=" + URLEncoder.encode(params.optString(it), "UTF-8")
                }
            }
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // A connect or read timeout throws an IOException, which fetchRemote reports as a
                // failure.
                connection.connectTimeout = 10_000
                connection.readTimeout = 15_000
                if (request.method == 1) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(params.toString().toByteArray(Charsets.UTF_8)) }
                }
                val status = connection.responseCode
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                // A null stream gives an empty body.
                val body = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
                return status to body
            } finally {
                connection.disconnect()
            }
        }
    }
}
