/*
 * Turns a raw detail response into a CompanionProfile or an error report. invoke hands
 * DetailSuccessTask to AsyncExecutor.safeRun, with DetailParseErrorTask as its onError. The task
 * parses the body, and only a JSON object with errno 0 and an object under "data" yields a
 * profile. Every other outcome reaches errorCallback with a fixed message.
 */
package app.companion.profile

import app.api.ApiEmptyResult
import concurrent.AsyncExecutor
import json.JsonObject
import json.JsonUtils
import json.optJsonObject

internal class DetailSuccessHandler(
    private val errorCallback: ((ApiEmptyResult, String?) -> Unit)?,
    private val successCallback: (CompanionProfile) -> Unit
) : (String?) -> Unit {
    override fun invoke(response: String?) {
        requestDetail(response)
    }

    private fun requestDetail(response: String?) {
        AsyncExecutor.safeRun(
            block = DetailSuccessTask(response, errorCallback, successCallback),
            onError = DetailParseErrorTask(errorCallback)
        )
    }

    private class DetailSuccessTask(
        private val responseBody: String?,
        private val errorCallback: ((ApiEmptyResult, String?) -> Unit)?,
        private val successCallback: (CompanionProfile) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            val jsonObj = responseBody?.let { JsonUtils.parse(it) as? JsonObject }
            val dataNode = jsonObj?.optJsonObject("data")
            val errno = JsonUtils.getInt(jsonObj, "errno")
            // All three checks must pass, so a reply with errno 0 but no "data" object still takes
            // the error branch. That branch passes errno and the parsed object's text.
            if (jsonObj != null && dataNode != null && errno == 0) {
                val detail = CompanionProfile()
                detail.parse(dataNode)
                successCallback.invoke(detail)
            } else {
                val errMsg = "数据处理错误"
                errorCallback?.invoke(
                    ApiEmptyResult(errno, errMsg),
                    jsonObj?.toString()
                )
            }
        }
    }

    private class DetailParseErrorTask(
        private val errorCallback: ((ApiEmptyResult, String?) -> Unit)?
    ) : () -> Unit {
        override fun invoke() {
            val errMsg = "数据处理错误"
            // Reports the fixed code -600 with a null body, unlike the branch above, which
            // forwards errno and the response text.
            errorCallback?.invoke(ApiEmptyResult(-600, errMsg), null)
        }
    }
}
