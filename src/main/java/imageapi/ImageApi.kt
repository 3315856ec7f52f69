package imageapi

import android.util.Base64
import app.config3.UrlBuilder
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import identify.IdentifyItem
import identify.IdentifyResult
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app server's picture calls of the photo editor: [requestIdentify] asks what questions a
 * picture holds ("/api/xiaoyan/image/identify"), [requestUpload] keeps a picture on the server
 * ("/api/xiaoyan/upload/image"). The request runs in the background; its answer comes on the main
 * thread.
 */
object ImageApi {
    const val IDENTIFY_PATH = "/api/xiaoyan/image/identify"
    const val UPLOAD_PATH = "/api/xiaoyan/upload/image"

    /**
     * Sends the picture at [path] to be identified. [onSuccess] gets the first question found (an
     * image prompt whose detail is "question"); a refusal gives [onError] the server's message, and
     * a picture with no question an empty one.
     */
    @JvmStatic
    fun requestIdentify(path: String?, onStart: () -> Unit, onSuccess: (IdentifyItem) -> Unit, onError: (String) -> Unit) {
        onStart()
        ExecutorUtilsExt.postOnElastic({
            val outcome = runCatching { postPicture(IDENTIFY_PATH, path, null) }
            UiThreadUtils.runOnUiThread(Runnable {
                val answer = outcome.getOrElse { onError(it.message.orEmpty()); return@Runnable }
                if (answer.optInt("errno", -1) != 0) {
                    onError(answer.optString("errmsg"))
                    return@Runnable
                }
                val result = IdentifyResult().apply { readJson(answer.optJSONObject("data") ?: JSONObject()) }
                if (result.status != 1) {
                    onError(answer.optJSONObject("data")?.optString("msg").orEmpty())
                    return@Runnable
                }
                val question = result.items?.firstOrNull { it.isQuestion }
                if (question != null) onSuccess(question) else onError("")
            })
        }, "image_identify", 1)
    }

    /**
     * Uploads the picture at [path] for the caller [appId]; [onSuccess] gets its address on the
     * server, [onError] the reason it was not kept.
     */
    @JvmStatic
    fun requestUpload(
        appId: Int,
        path: String?,
        headers: Map<String, String>?,
        ext: String?,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        ExecutorUtilsExt.postOnElastic({
            val outcome = runCatching { postPicture(UPLOAD_PATH, path, appId.toString(), headers, ext) }
            UiThreadUtils.runOnUiThread(Runnable {
                val answer = outcome.getOrElse { onError(it.message.orEmpty()); return@Runnable }
                val url = answer.optJSONObject("data")?.optString("url").orEmpty()
                if (answer.optInt("errno", -1) == 0 && url.isNotEmpty()) onSuccess(url) else onError(answer.optString("errmsg"))
            })
        }, "image_upload", 1)
    }

    internal fun postPicture(
        apiPath: String,
        path: String?,
        source: String?,
        headers: Map<String, String>? = null,
        ext: String? = null
    ): JSONObject {
        val file = File(path ?: throw IOException("no picture"))
        val body = JSONObject()
            .put("name", file.name)
            .put("image", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        if (source != null) body.put("source", source)
        if (!ext.isNullOrEmpty()) body.put("ext", ext)
        val connection = URL(UrlBuilder.build(apiPath)).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return JSONObject(stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: throw IOException("HTTP ${connection.responseCode}"))
        } finally {
            connection.disconnect()
        }
    }
}
