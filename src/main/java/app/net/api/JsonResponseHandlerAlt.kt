/*
 * Parses a response string and completes the loader's continuation with status 0 plus parsed data,
 * or with status 1.
 */
package app.net.api

import model.DataCreatorBase as BubbleState
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

internal class JsonResponseHandlerAlt(
    private val client: ModelLoader,
    private val continuation: CancellableContinuation<LoadResult>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        // Bad or missing text collapses to an empty object, and optInt then gives errno 0, so it
        // counts as success.
        val json = if (response.isNullOrEmpty()) JSONObject() else runCatching { JSONObject(response) }.getOrElse { JSONObject() }
        val errno = json.optInt("errno")
        val data = json.optJSONObject("data") ?: JSONObject()
        if (errno == 0) {
            val obj = client.bubbleStateProvider().parse(data)
            // A non-BubbleState parse result is dropped to null rather than failing the cast.
            val bs = obj as? BubbleState
            client.complete(continuation, LoadResult(0, bs))
        } else {
            client.complete(continuation, LoadResult(1))
        }
    }
}
