/*
 * Reports feed actions to the server by turning callback-style HTTP posts into suspend functions.
 * Both functions post to the same endpoint and suspend until the success or failure callback
 * resumes them through resumeValue.
 */
package app.feed

import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * 上报 feed 动作
 * @param characterId 角色 ID
 * @param action 动作类型
 * @param slideType 滑动类型
 * @return 返回的 errno；返回内容为空或无法解析时为 1，请求失败时为错误码
 */
suspend fun postFeedAction(characterId: String, action: Int, slideType: Int): Int {
    val body = mapOf("characterId" to characterId, "action" to action, "slideType" to slideType)
    // If the body parses but has no errno field, optInt returns 0, so that reply reads the same as
    // errno 0.
    return suspendCancellableCoroutine { cont ->
        HttpClient.post(
            UrlBuilder.build("/api/xiaoyan/feed/action"),
            body,
            type = HttpPostBodyType.JSON,
            success = {
                val json = runCatching { it?.let { s -> JSONObject(s) } }.getOrNull()
                cont.resumeValue(json?.optInt("errno") ?: 1)
            },
            failure = { code, _ -> cont.resumeValue(code) },
        )
    }
}

/**
 * 群聊 feed 动作
 * @param groupId 群组ID
 * @param action 动作类型
 * @param slideType 滑动类型
 * @return 返回的 errno；返回内容为空或无法解析时为 1，请求失败时为错误码
 */
suspend fun postGroupFeedAction(groupId: String, action: Int, slideType: Int): Int {
    // The only difference from postFeedAction is the id key, groupId instead of characterId.
    val body = mapOf("groupId" to groupId, "action" to action, "slideType" to slideType)
    return suspendCancellableCoroutine { cont ->
        HttpClient.post(
            UrlBuilder.build("/api/xiaoyan/feed/action"),
            body,
            type = HttpPostBodyType.JSON,
            success = {
                val json = runCatching { it?.let { s -> JSONObject(s) } }.getOrNull()
                cont.resumeValue(json?.optInt("errno") ?: 1)
            },
            failure = { code, _ -> cont.resumeValue(code) },
        )
    }
}

/**
 * Always resumes with a success result, so failures reach callers as return codes rather than
 * thrown exceptions.
 */
fun <T> Continuation<T>.resumeValue(value: T) {
    resumeWith(Result.success(value))
}
