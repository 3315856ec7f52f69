/*
 * One POST sends the character id as a JSON body to PATH, and the answer is reduced to a single
 * chat scheme string or an error callback.
 */
package loader

import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject

/**
 * Loads a character's detail from the app's server; the chat pages only need the scheme that opens
 * its chat.
 */
object DetailLoader {
    const val PATH = "/api/xiaoyan/character/detail"

    /** The character's chat scheme; its "params" query parameter holds the character as JSON. */
    class Detail(val scheme: String)

    /**
     * [onSuccess] gets the detail when the server knows the character and gives its chat scheme;
     * every other answer and a failed request end in [onError]. Both run on the main thread.
     */
    @JvmStatic
    fun load(characterId: String, onSuccess: (Detail) -> Unit, onError: () -> Unit) {
        HttpClient.post(
            UrlBuilder.build(PATH),
            mapOf("characterId" to characterId),
            HttpPostBodyType.JSON,
            success = { body ->
                val scheme = runCatching {
                    // A null body parses as empty text, which JSONObject rejects; runCatching
                    // turns that, and any malformed body, into a null scheme.
                    val json = JSONObject(body ?: "")
                    // Only errno 0 counts, and a missing errno reads as -1; any missing object on
                    // the path data, characterInfo, schemas gives null.
                    if (json.optInt("errno", -1) != 0) null
                    else json.optJSONObject("data")?.optJSONObject("characterInfo")
                        ?.optJSONObject("schemas")?.optString("chatSchema")
                }.getOrNull()
                if (scheme.isNullOrEmpty()) onError() else onSuccess(Detail(scheme))
            },
            failure = { _, _ -> onError() }
        )
    }
}
