/*
 * Uploads one chat picture on the IO dispatcher and maps the server's JSON answer, or any failure,
 * into a LoginResult carrying either the picture's URL or an error code.
 */
package data

import app.api.ApiEmptyResult
import imageapi.ImageApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.LoginResult
import java.io.File

/**
 * The chat's pictures on the app's server: [upload] sends a picture ("/api/xiaoyan/upload/image",
 * {source, name, image: the file in base64}) and answers its address on the server, or the server's
 * refusal (errno, errmsg; -1 when the server could not be reached or the file not read).
 */
class Repository {

    suspend fun upload(path: String?, source: String?, onProgress: (Int) -> Unit): LoginResult<String> =
        withContext(Dispatchers.IO) {
            // A null path becomes File(""), which cannot be read, so it fails with -1 before any
            // progress is reported.
            if (!File(path ?: "").canRead()) {
                return@withContext LoginResult.LoginFailure<String>(ApiEmptyResult(-1, "cannot read $path"))
            }
            // Progress is reported only as 0 before the request and 100 after it, with nothing in
            // between.
            onProgress(0)
            try {
                val answer = ImageApi.postPicture(UPLOAD_PATH, path, source ?: "")
                onProgress(100)
                // An answer without errno counts as -1.
                val errno = answer.optInt("errno", -1)
                val url = answer.optJSONObject("data")?.optString("url").orEmpty()
                // Both are required, so errno 0 with an empty url still fails, carrying errno 0.
                if (errno == 0 && url.isNotEmpty()) {
                    LoginResult.LoginSuccess(url)
                } else {
                    LoginResult.LoginFailure(ApiEmptyResult(errno, answer.optString("errmsg")))
                }
            } catch (e: Exception) {
                LoginResult.LoginFailure(ApiEmptyResult(-1, e.message))
            }
        }

    companion object {
        const val UPLOAD_PATH = "/api/xiaoyan/upload/image"
    }
}
