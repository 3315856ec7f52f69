package data

import android.util.Base64
import app.api.ApiEmptyResult
import app.config3.UrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import result.LoginResult
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The chat's pictures on the app's server: [upload] sends a picture ("/api/xiaoyan/upload/image",
 * {source, name, image: the file in base64}) and answers its address on the server, or the server's
 * refusal (errno, errmsg; -1 when the server could not be reached or the file not read).
 */
class Repository {

    suspend fun upload(path: String?, source: String?, onProgress: (Int) -> Unit): LoginResult<String> =
        withContext(Dispatchers.IO) {
            val file = File(path ?: "")
            val bytes = try {
                file.readBytes()
            } catch (e: IOException) {
                return@withContext LoginResult.LoginFailure<String>(ApiEmptyResult(-1, e.message))
            }
            onProgress(0)
            val body = JSONObject()
                .put("source", source ?: "")
                .put("name", file.name)
                .put("image", Base64.encodeToString(bytes, Base64.NO_WRAP))
            try {
                val answer = JSONObject(post(UrlBuilder.build(UPLOAD_PATH), body.toString()))
                onProgress(100)
                val errno = answer.optInt("errno", -1)
                val url = answer.optJSONObject("data")?.optString("url").orEmpty()
                if (errno == 0 && url.isNotEmpty()) {
                    LoginResult.LoginSuccess(url)
                } else {
                    LoginResult.LoginFailure(ApiEmptyResult(errno, answer.optString("errmsg")))
                }
            } catch (e: Exception) {
                LoginResult.LoginFailure(ApiEmptyResult(-1, e.message))
            }
        }

    private fun post(url: String, json: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: throw IOException("HTTP ${connection.responseCode}")
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val UPLOAD_PATH = "/api/xiaoyan/upload/image"
    }
}
