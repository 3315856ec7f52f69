/*
 * Sends a request that clears a bot's conversation, through either a group endpoint or a
 * single-chat endpoint, and reports the outcome through two callbacks. Both public functions hand
 * off to sendClearRequest, which builds the URL and JSON body inside a launched coroutine and
 * posts them. A reply with errno 0 calls the success callback. Every other outcome goes to the
 * optional error callback.
 */
package app.chat.clear

import app.api.ApiEmptyResult
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import concurrent.AsyncExecutor
import concurrent.CoroutineLauncher
import json.JsonUtils

fun clearChat(
    botId: Long,
    sucCallback: () -> Unit,
    callback: ((ApiEmptyResult, String?) -> Unit)?,
) {
    sendClearRequest(false, botId, sucCallback, callback)
}

fun clearBotChat(
    botId: Long,
    sucCallback: () -> Unit,
    callback: ((ApiEmptyResult, String?) -> Unit)?,
) {
    sendClearRequest(true, botId, sucCallback, callback)
}

private fun sendClearRequest(
    isGroup: Boolean,
    botId: Long,
    successCallback: () -> Unit,
    errorCallback: ((ApiEmptyResult, String?) -> Unit)?,
) {
    CoroutineLauncher.launch {
        val url = if (isGroup) {
            UrlBuilder.build("/api/duplex/talk/group/botclear")
        } else {
            UrlBuilder.build("/api/xiaoyan/talk/clear")
        }
        val params = mutableMapOf<String, Any>("botId" to botId)
        if (isGroup) {
            // Only the group request carries appId; the single-chat body holds botId alone.
            params["appId"] = 2
        }

        val responseListener: (String?) -> Unit = { response ->
            AsyncExecutor.safeRun(
                {
                    val json = if (response != null) JsonUtils.parseObject(response) else null
                    val errno = JsonUtils.optInt(json, "errno")
                    // Success needs both a parsed object and errno 0. A null response or a nonzero
                    // errno reports that errno together with the JSON text.
                    if (json != null && errno == 0) {
                        successCallback()
                    } else {
                        errorCallback?.invoke(ApiEmptyResult(errno, "数据处理错误"), json?.toString())
                    }
                },
                {
                    // This fallback branch of safeRun reports code -600 with no response text.
                    errorCallback?.invoke(ApiEmptyResult(-600, "数据处理错误"), null)
                },
            )
        }

        // Transport failures pass the client's code and message straight through, with no body.
        val errorListener: (Int, String?) -> Unit = { errorCode: Int, errMsg: String? ->
            errorCallback?.invoke(ApiEmptyResult(errorCode, errMsg), null)
        }

        HttpClient.post(
            url,
            params,
            type = HttpPostBodyType.JSON,
            success = responseListener,
            failure = errorListener,
        )
    }
}
