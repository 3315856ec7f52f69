/*
 * Posts the message's character id, scene, type and text as a JSON body to the check path, then
 * splits the answer by its errno into onResult or onError. Transport failures reach onError with
 * the client's code and text.
 */
package landing

import app.api.ApiEmptyResult
import app.chat.message.ChatMessage
import app.config3.HttpClient
import app.config3.UrlBuilder
import character.CharacterMessageSender
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject
import status.MessageCheckResult

/**
 * The server's check of a message before the chat page shows it ("上屏检测"), with the server's whole
 * answer ([MessageCheckResult]) for [check]'s message, or the error when the server cannot be asked
 * or refuses the request. Both run on the main thread.
 */
class MessageChecker {

    /**
     * Both callbacks receive the same msg that was checked, so a caller can match answers to
     * messages.
     */
    fun check(
        characterId: String,
        scene: Int,
        msg: ChatMessage,
        onResult: (ChatMessage?, MessageCheckResult) -> Unit,
        onError: (ChatMessage?, ApiEmptyResult) -> Unit
    ) {
        // Example: a body {"errno":0,"data":{...}} calls onResult with data parsed, and
        // {"errno":3} calls onError with 3. A body without errno gives -1, and a body that is null
        // or cannot be parsed gives -600.
        HttpClient.post(
            UrlBuilder.build(CharacterMessageSender.CHECK_PATH),
            mapOf(
                "characterId" to characterId,
                "scene" to scene,
                "type" to msg.getTypeName(),
                "content" to msg.text
            ),
            type = HttpPostBodyType.JSON,
            success = { body ->
                val json = runCatching { JSONObject(body ?: "") }.getOrNull()
                val errno = json?.optInt("errno", -1) ?: -600
                if (errno == 0) {
                    // A missing data object is passed to MessageCheckResult.parse as null.
                    onResult(msg, MessageCheckResult.parse(json?.optJSONObject("data")))
                } else {
                    // errmsg is null when the body could not be parsed.
                    onError(msg, ApiEmptyResult(errno, json?.optString("errmsg")))
                }
            },
            failure = { code, text -> onError(msg, ApiEmptyResult(code, text)) }
        )
    }
}
