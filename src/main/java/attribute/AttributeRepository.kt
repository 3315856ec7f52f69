/*
 * Wraps the callback-style HttpClient.post in a suspending call whose JSON body holds gender and
 * generation. Both callbacks resume the coroutine through ContinuationResumer. A null or non-JSON
 * body becomes an empty object, so errno reads as -1 and the result is a failure with an empty
 * message. A transport failure keeps the client's code and message.
 */
package attribute

import app.api.ApiEmptyResult
import app.config3.HttpClient
import app.config3.UrlBuilder
import com.baidu.xiaoyan.network.HttpPostBodyType
import coroutine.ContinuationResumer
import kotlinx.coroutines.suspendCancellableCoroutine
import noderesult.NodeResults
import org.json.JSONObject
import result.LoginResult

/**
 * Sends the gender and generation picked on the onboarding screen to the app's server.
 */
class AttributeRepository {

    /** Success when the server answers errno 0; otherwise a failure holding the server's errno. */
    suspend fun submitAttributes(gender: Int, generation: String): LoginResult<*> = suspendCancellableCoroutine { cont ->
        HttpClient.post(
            url = UrlBuilder.build(PATH),
            params = mapOf("gender" to gender, "generation" to generation),
            type = HttpPostBodyType.JSON,
            success = { body ->
                val json = body?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
                val errno = json.optInt("errno", -1)
                ContinuationResumer.resume(
                    cont,
                    if (errno == 0) NodeResults.success<Any>() else NodeResults.failure<Any>(ApiEmptyResult(errno, json.optString("errmsg")))
                )
            },
            failure = { code, msg -> ContinuationResumer.resume(cont, NodeResults.failure<Any>(ApiEmptyResult(code, msg))) }
        )
    }

    companion object {
        /**
         * Joined by UrlBuilder.build into the full URL the post goes to.
         */
        const val PATH = "/api/xiaoyan/user/attribute"
    }
}
