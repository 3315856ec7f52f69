/*
 * Both calls send JSON bodies to paths built by UrlBuilder. Callers get nothing back directly: the
 * state call reports only through onChanged, and the delete call reports nothing.
 */
package chatapi

import app.config3.HttpClient
import app.config3.UrlBuilder
import chatrequest.ChatStateRequest
import chatrequest.DeleteMessagesRequest
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject

/**
 * The chat page's calls to the app's server about one chat: its state (whether the server holds
 * news the page does not show yet) and deleting messages.
 */
object ChatApi {
    const val STATE_PATH = "/api/xiaoyan/talk/state"
    const val DELETE_PATH = "/api/xiaoyan/talk/delmsg"

    /**
     * Asks for the chat's state; [onChanged] runs (on the main thread) when the server says the chat
     * changed since the page last loaded it ({"errno":0,"data":{"changed":1}}). Failures do nothing.
     */
    @JvmStatic
    /** The group chat presenter's name for [requestChatState]. */
    fun request(request: ChatStateRequest, onChanged: () -> Unit) = requestChatState(request, onChanged)

    /**
     * No failure handler is given, so a failed request, a body that is not JSON and a non-zero
     * errno all leave onChanged unrun; {"errno":0,"data":{"changed":0}} does nothing either.
     */
    fun requestChatState(request: ChatStateRequest, onChanged: () -> Unit) {
        HttpClient.post(
            UrlBuilder.build(STATE_PATH),
            mapOf("characterId" to request.characterId, "botId" to request.botId, "appId" to request.appId),
            type = HttpPostBodyType.JSON,
            success = { body ->
                val json = runCatching { JSONObject(body ?: "") }.getOrNull()
                if (json?.optInt("errno", -1) == 0 && json.optJSONObject("data")?.optInt("changed") == 1) {
                    onChanged()
                }
            }
        )
    }

    /** Deletes the listed messages of the chat; the answer is not waited for. */
    @JvmStatic
    fun deleteMessages(request: DeleteMessagesRequest) {
        // Sends the id array as it is in the JSON body; with no success or failure handler, the
        // answer and any error are dropped.
        HttpClient.post(
            UrlBuilder.build(DELETE_PATH),
            mapOf("characterId" to request.characterId, "messageIds" to request.messageIds),
            type = HttpPostBodyType.JSON
        )
    }
}
