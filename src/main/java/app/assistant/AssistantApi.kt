/*
 * Posts a character id and operate flag as a JSON body to the addToBotList endpoint, then calls
 * either successCB or onError with an ErrorInfo. Transport failures pass their code and message
 * straight to onError, so callers never see both callbacks.
 */
package app.assistant

import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import org.json.JSONObject

open class AssistantApi {
    /**
     * 请求 addToBotList 接口，errno 为 0 且 data 非空时回调 successCB，否则回调 onError
     */
    fun addToBotList(
        characterId: String,
        operate: Int,
        successCB: () -> Unit,
        onError: ((ErrorInfo) -> Unit)?
    ) {
        HttpClient.post(UrlBuilder.build("/api/xiaoyan/assistant/addToBotList"), mapOf(
            "characterId" to characterId,
            "operate" to operate
        ), type = HttpPostBodyType.JSON, success = { json ->
            try {
                val mApiJson = if (json != null) JSONObject(json) else null
                // A null body leaves errno at -1, so the check below reports code -1.
                val errno = mApiJson?.getInt("errno") ?: -1
                // org.json's get and getInt throw when a key is missing, so that case ends in the
                // catch with code -600.
                val data = mApiJson?.get("data")

                if (mApiJson == null || data == null || errno != 0) {
                    onError?.invoke(ErrorInfo(code = errno, msg = "数据处理错误"))
                    return@post
                }
                successCB()
            } catch (ex: Throwable) {
                onError?.invoke(ErrorInfo(code = -600, msg = "数据处理错误"))
            }
        }, failure = { code, msg ->
            onError?.invoke(ErrorInfo(code = code, msg = msg))
        })
    }
}
