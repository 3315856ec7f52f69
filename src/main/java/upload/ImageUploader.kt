/*
 * Posts the upload as a task through ExecutorUtilsExt, which calls ImageApi.postPicture with the
 * feature id as text. The parsed JSON answer is handed back through UiThreadUtils.runOnUiThread,
 * where the when calls exactly one of the two callbacks.
 */
package upload

import app.api.ApiEmptyResult
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import imageapi.ImageApi

/**
 * Uploads a picture to the app server for a caller ([appId]: the uploading feature), with the
 * caller's [params] sent as headers and its [ext]. The answer comes on the main thread: [onSuccess]
 * with the server's result, [onFail] with the refusal (errno -1: the server was not reached).
 */
object ImageUploader {
    @JvmStatic
    fun uploadFile(
        appId: Int,
        path: String,
        params: Map<String, String>?,
        ext: String?,
        onSuccess: (PhotoSelectResult) -> Unit,
        onFail: (ApiEmptyResult) -> Unit
    ) {
        ExecutorUtilsExt.postOnElastic({
            // runCatching turns any exception from the request into a failed result, so the
            // failure path below still reaches onFail.
            val answer = runCatching { ImageApi.postPicture(ImageApi.UPLOAD_PATH, path, appId.toString(), params, ext) }
            UiThreadUtils.runOnUiThread {
                val json = answer.getOrNull()
                val data = json?.optJSONObject("data")
                // Cases are tried in order. On success, a missing status reads as 1, and content
                // and ext pass on as JSON text, or null when they are not objects.
                when {
                    // No JSON at all, whether an exception was thrown or null came back: errno -1
                    // with the exception's message, which is null when nothing was thrown.
                    json == null -> onFail(ApiEmptyResult(-1, answer.exceptionOrNull()?.message))
                    // A missing errno counts as -1. An errno of 0 without a data object still
                    // fails, so onFail gets errno 0 and the server's errmsg.
                    json.optInt("errno", -1) != 0 || data == null -> onFail(ApiEmptyResult(json.optInt("errno", -1), json.optString("errmsg")))
                    else -> onSuccess(
                        PhotoSelectResult(
                            data.optString("id"), data.optString("url"), data.optInt("status", 1),
                            data.optJSONObject("content")?.toString(), data.optJSONObject("ext")?.toString()
                        )
                    )
                }
            }
        }, "image_uploader", 1)
    }
}
