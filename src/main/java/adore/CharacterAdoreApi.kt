/*
 * Posts the character id and an adore flag ("1" or "0") as JSON, suspending until an HTTP callback
 * resumes with a LoginResult. Success needs non-null "data" with errno 0, or one of the two errno
 * codes listed below; any other reply fails with its errno, and transport errors pass errNo and
 * errMsg through.
 */
package adore

import app.api.ApiEmptyResult
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import coroutine.ContinuationResumer
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import noderesult.NodeResults
import result.LoginResult

class CharacterAdoreApi {
    suspend fun adoreCharacter(characterId: Long, adore: Boolean) = suspendCancellableCoroutine<LoginResult<Any?>> {
        HttpClient.post(
            url = UrlBuilder.build(path = "/api/xiaoyan/character/adore"),
            params = mapOf("characterId" to characterId.toString(), "adore" to if (adore) "1" else "0"),
            type = HttpPostBodyType.JSON,
            success = { response ->
                val jsonObject = response?.runCatching { JSONObject(this) }?.getOrNull() ?: JSONObject()
                val errno = jsonObject.optInt("errno")
                if (jsonObject.opt("data") != null && errno == 0) {
                    ContinuationResumer.resume(it, NodeResults.success(null))
                    // Ends the success lambda here so the when below cannot resume the
                    // continuation a second time.
                    return@post
                }
                when(errno){
                    50020020,50020021 -> {
                        ContinuationResumer.resume(it, NodeResults.success(null))
                    }
                    else -> {
                        ContinuationResumer.resume(it, NodeResults.failure(ApiEmptyResult(errno,"数据处理错误")))
                    }
                }
            },
            failure = { errNo, errMsg ->
                ContinuationResumer.resume(it, NodeResults.failure(ApiEmptyResult(errNo, errMsg)))
            },
        )
    }
}
