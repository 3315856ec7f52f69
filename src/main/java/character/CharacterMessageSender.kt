/*
 * Posts the character, scene, message type and text as a JSON body to the check path and turns the
 * answer into one of the two callbacks.
 */
package character

import app.chat.message.ChatMessage
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject
import status.MessageCheckResult

/**
 * The server's check of a message before the chat page sends it ("上屏检测"): [onPass] when the
 * server lets it through, [onRefused] when it refuses it (with its answer) or cannot be asked (null).
 * Both run on the main thread.
 */
class CharacterMessageSender {

    fun send(
        characterId: String,
        scene: Int,
        msg: ChatMessage,
        onPass: () -> Unit,
        onRefused: (MessageCheckResult?) -> Unit
    ) {
        // A pass needs both errno 0 and data.pass 1: {"errno":0,"data":{"pass":0}} reaches
        // onRefused with the data parsed, while a body that is not JSON gives onRefused(null), as
        // does a failed request.
        HttpClient.post(
            UrlBuilder.build(CHECK_PATH),
            mapOf(
                "characterId" to characterId,
                "scene" to scene,
                "type" to msg.getTypeName(),
                "content" to msg.text
            ),
            type = HttpPostBodyType.JSON,
            success = { body ->
                val json = runCatching { JSONObject(body ?: "") }.getOrNull()
                val passed = json?.optInt("errno", -1) == 0 && json.optJSONObject("data")?.optInt("pass") == 1
                if (passed) onPass() else onRefused(json?.let { MessageCheckResult.parse(it.optJSONObject("data")) })
            },
            failure = { _, _ -> onRefused(null) }
        )
    }

    companion object {
        const val CHECK_PATH = "/api/xiaoyan/talk/check"
    }
}
