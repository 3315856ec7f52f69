/*
 * Converts a raw response string into a LoadResult and completes the waiting continuation with it.
 */
package app.net.api

import model.DataCreatorBase as BubbleState
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

internal class JsonResponseHandler(
    private val client: ModelLoader,
    private val continuation: CancellableContinuation<LoadResult>
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        // Null, empty or malformed text yields an empty object, whose absent errno reads as 0, so
        // it takes the success branch with empty data.
        val json = if (response.isNullOrEmpty()) JSONObject() else runCatching { JSONObject(response) }.getOrElse { JSONObject() }
        val errno = json.optInt("errno")
        val data = json.optJSONObject("data") ?: JSONObject()
        if (errno == 0) {
            val obj = client.bubbleStateProvider().parse(data)
            // A parse result that isn't a BubbleState becomes null, so status 0 can carry no data.
            val bs = obj as? BubbleState
            client.complete(continuation, LoadResult(0, bs))
        } else {
            client.complete(continuation, LoadResult(1))
        }
    }
}
