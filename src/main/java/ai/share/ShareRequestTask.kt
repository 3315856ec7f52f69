/*
 * Returns a suspend block instead of sending anything, so the request starts only when a caller
 * runs the block in a coroutine scope. The block suspends until HttpClient answers and keeps the
 * body only when the transport code is 0. It then parses the body as JSON and calls exactly one of
 * the two callbacks.
 */
package ai.share

import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * Asks the server for the link of a shared chat (POST /api/share/create): the messages' ids, who shares
 * (portrait, name), the character (name, avatar), the watermark and, when set, the source; a signed-in
 * user's share is marked vp 1. errno 0 with a url → [onSuccess], anything else → [onError].
 */
fun ShareRequestTask(
    msgIds: String,
    portrait: String?,
    uname: String?,
    aiName: String?,
    aiAvatar: String?,
    watermark: String?,
    isLogin: Boolean,
    source: String?,
    onError: (ShareErrorHint) -> Unit,
    onSuccess: (String) -> Unit
): suspend CoroutineScope.() -> Unit = {
    val params = mutableMapOf<String, Any?>(
        "idList" to msgIds,
        "portrait" to portrait.orEmpty(),
        "uname" to uname.orEmpty(),
        "aiName" to aiName.orEmpty(),
        "aiAvatar" to aiAvatar.orEmpty(),
        "watermark" to watermark.orEmpty(),
        "vp" to if (isLogin) 1 else 0
    )
    if (source != null) params["source"] = source
    val answer = suspendCancellableCoroutine<Pair<Int, String?>> { continuation ->
        HttpClient.post(UrlBuilder.build("/api/share/create"), params, HttpPostBodyType.JSON,
            success = { continuation.resume(0 to it) },
            failure = { code, message -> continuation.resume(code to message) })
    }
    val json = answer.second?.takeIf { answer.first == 0 }?.let { runCatching { JSONObject(it) }.getOrNull() }
    val url = json?.optJSONObject("data")?.optString("url").orEmpty()
    if (json != null && json.optInt("errno", -1) == 0 && url.isNotEmpty()) {
        // Reached only when the body parsed as JSON, errno is 0 and data.url is not empty. A
        // missing errno reads as -1, so it fails.
        onSuccess(url)
    } else {
        // When the body parsed, the server's errno and errmsg are used, even when they are
        // missing: a body without them gives (0, ""). Otherwise the transport's code and message
        // are used: a failure with code 500 gives (500, its message), and a body that is not JSON
        // gives (0, the body text).
        onError(ShareErrorHint(json?.optInt("errno") ?: answer.first, json?.optString("errmsg") ?: answer.second))
    }
}
